/*
 * Shows two recommendation lists for cross-room PK, a horizontal strip of rooms and a vertical
 * list of users, and sends PK invitations from them. onCreate reads objectId and entryType from
 * the arguments. The root layout is built only once the fragment is visible to the user. initView
 * then binds both adapters to mListRoom and mListPerson. requestData fires two independent list
 * requests and refills those lists in place, then toggles the empty-state views. Every invitation
 * path ends in requestYaoqingPk, which pairs objectId with the target's chatRoomId and, on
 * success, dismisses a parent PkSelectDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import dravadex.hzy.app.R

/**
 * Build it through newInstance; without arguments objectId stays 0, and that 0 is sent as the
 * source room in every invitation.
 */
class PkKuafangFragment : BaseFragment() {
    private var entryType = 0
    /**
     * Source room id, used as chatRoomId in invitations and passed to the search dialog.
     */
    private var objectId = 0

    override fun getEmptyLayout(): View? {
        return getMView()?.findViewById(R.id.root_layout_main_tab)
    }

    /**
     * The keys read here must match the ones written in newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType", 0)
            objectId = getInt("objectId", 0)
        }
    }

    /**
     * The root layout is built only when the fragment is visible at creation; otherwise
     * setUserVisibleHint or onHiddenChanged builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    /**
     * This does nothing until the view exists. The first visible switch builds the root, and every
     * later visible switch reloads both lists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    /**
     * Unlike setUserVisibleHint, un-hiding a fragment whose root is already built does not reload
     * data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Both sections start hidden; requestData decides which of them to show after the rooms
     * request answers.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.remen_room_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.no_zhibo_tip_text).visibility = View.GONE
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.findViewById(R.id.recycler_view_room), mListRoom)
        mAdapterPerson = initMainPersonRecyclerAdapter(mView.findViewById(R.id.recycler_view_yonghu), mListPerson)
        mView.findViewById<LinearLayout>(R.id.shaixuan_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The dialog goes on the activity's fragment manager, not the child manager, so it
            // stays up after the parent dialog is dismissed just below.
            val dialog = SearchPkListDialogFragment.newInstance(objectId)
            dialog.show(mContext.supportFragmentManager, SearchPkListDialogFragment::class.java.name)
            parentFragment?.run {
                if (this is PkSelectDialogFragment) {
                    this.dismiss()
                }
            }
        }

        mView.findViewById<TextViewApp>(R.id.suiji_pk_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestGetRandomPkInfo()
        }
    }

    /**
     * 随机获取一个PK对象并邀请
     */
    private fun requestGetRandomPkInfo() {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.pkPersonInfoRandom, mContext, this as BaseView, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // Callbacks can arrive after the fragment is detached; touching mContext or views
                // then is skipped.
                if (activity == null || !isAdded) {
                    return
                }
                t.data?.run {
                    requestYaoqingPk(this.chatRoomId)
                }?:run{
                    showDialogLoading(false)
                    mContext.showToast("未随机到用户")
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     * 邀请跨房PK
     */
    internal fun requestYaoqingPk(toChatRoomId: Int) {
        showDialogLoading(true)
        val struct = BaseRequestBody.ChatRoomInfo()
        struct.chatRoomId = objectId.toString()
        struct.toChatRoomId = toChatRoomId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.kaiqiPkOuter(struct), mContext, this as BaseView, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // The server's own message is shown on success rather than a fixed text.
                mContext.showToastCenterText(t.msg)
                parentFragment?.run {
                    if (this is PkSelectDialogFragment) {
                        this.dismiss()
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }

    override fun initData() {
        requestData()
    }

    /**
     * The check skips refreshes that arrive before the root layout and adapters exist.
     */
    override fun refreshData() {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    /**
     * The flag flips only after the root exists, because of the early return. So the first resume
     * after the root is built is skipped, leaving the initial load to initData, and every resume
     * after that reloads.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * The two requests are independent and may answer in any order. Each one touches only its own
     * list and empty-state views, so a failure of one leaves the other's result shown.
     */
    private fun requestData() {
        //获取推荐房间和推荐用户列表
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkHaoyouListTuijian(null, 1, 10), mContext, this as BaseView, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@PkKuafangFragment, null, 1)

                // Null data keeps the previous rows, and visibility is then decided from those old
                // contents.
                t.data?.run {
                    mListRoom.clear()
                    mListRoom.addAll(this)
                    mAdapterRoom?.notifyDataSetChanged()
                }
                // An empty room list hides the whole room section and shows the tip in its place.
                if (mListRoom.isEmpty()) {
                    getMView()?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility = View.GONE
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility = View.VISIBLE
                } else {
                    getMView()?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility = View.VISIBLE
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility = View.GONE
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@PkKuafangFragment, errorInfo, null, 1)
                // On error, visibility is recomputed from whatever was loaded before, so earlier
                // rows stay on screen.
                if (mListRoom.isEmpty()) {
                    getMView()?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility = View.GONE
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility = View.VISIBLE
                } else {
                    getMView()?.findViewById<LinearLayout>(R.id.remen_room_layout)?.visibility = View.VISIBLE
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text)?.visibility = View.GONE
                }
            }
        })

        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkPersonListTuijian(null, 1, 10), mContext, this as BaseView, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@PkKuafangFragment, null, 1)

                // This follows the same rule as the room list: null data keeps the old rows.
                t.data?.run {
                    mListPerson.clear()
                    mListPerson.addAll(this)
                    mAdapterPerson?.notifyDataSetChanged()
                }
                // Only the user tip is toggled here; the user list itself is never hidden.
                if (mListPerson.isEmpty()) {
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility = View.VISIBLE
                } else {
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility = View.GONE
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@PkKuafangFragment, errorInfo, null, 1)
                if (mListPerson.isEmpty()) {
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility = View.VISIBLE
                } else {
                    getMView()?.findViewById<TextViewApp>(R.id.no_zhibo_tip_text_yonghu)?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * The adapter captured this exact instance, so requestData must mutate it with clear and
     * addAll rather than assign a new list.
     */
    private val mListRoom = ArrayList<PersonInfoBean>()
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Sets up the horizontal room strip; tapping an item invites that item's room.
     */
    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView?, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView?.run {
            this.isNestedScrollingEnabled = false
            this.clipToPadding = false
            // With clipToPadding off, items scroll through the 6dp side and bottom padding instead
            // of being cut at it.
            this.setPadding(AppUtil.dp2px(6F), 0, AppUtil.dp2px(6F), AppUtil.dp2px(6F))
        }

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_guanzhu_person_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val itemView = viewHolder.itemView
                    val itemData = list[position]
                    // Every room item shows the live indicator and hides the in-room tip, whatever
                    // the data holds.
                    itemView.findViewById<View>(R.id.zhibo_tip_circle_view).visibility = View.VISIBLE
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz).setCircleImageUrl(itemData.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.zaifangjian_tip_text).visibility = View.GONE
                    itemView.findViewById<View>(R.id.zhibozhong_tip_img).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.name_text_main_gz).text = itemData.nickname
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The position indexes the shared list, which matches the adapter as long as each
                // change is followed by notifyDataSetChanged.
                val bean = list[position]
                requestYaoqingPk(bean.chatRoomId)
            }
        })

        //线性管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //关闭item变更动画
        if (recyclerView?.itemAnimator != null) {
            recyclerView.itemAnimator!!.changeDuration = 0
        }

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter
        return adapter
    }

    /**
     * This is shared with the user adapter under the same in-place rule as mListRoom.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Sets up the vertical user list. Invitations come only from each row's invite button; a tap
     * on the whole row does nothing beyond the fast-click check.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView?, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView?.run {
            this.isNestedScrollingEnabled = false
            this.clipToPadding = false
        }

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_pk_tuijian_yonghu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val itemView = viewHolder.itemView
                    val itemData = list[position]
                    itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(itemData.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = itemData.nickname
                    // The selected state drives the name's styling. For example, sex 0 leaves it
                    // unselected and any other value selects it.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = itemData.sex != 0
                    itemView.findViewById<TextViewApp>(R.id.leixing_tip_text).text = itemData.chatRoomTypeName
                    // heatValue is shown through AppUtil.getFormatNumber, not as the raw number.
                    itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(itemData.heatValue)
                    // The listener is reassigned on every bind, so a recycled row invites the room
                    // of the item it currently shows.
                    itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestYaoqingPk(itemData.chatRoomId)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })

        //线性管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The divider is R.dimen.dp_05 thick with R.dimen.dp_12 insets on both sides, and no line
        // is drawn after the last row.
        recyclerView!!.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        //关闭item变更动画
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator!!.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_pk_kuafang
    }

    companion object {
        /**
         * entryType defaults to 0 when only objectId is given.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): PkKuafangFragment {
            val fragment = PkKuafangFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
