/*
 * Shows a paged list of the people in one chat room, fetched ten at a time from userListByRoomId
 * into a SmartRefreshLayout with a RecyclerView. newInstance packs the room id, entry mode, role
 * flags and seat number into arguments, which onCreate reads back into fields. The root layout is
 * built only once the fragment is visible, either in onCreateView or later from
 * setUserVisibleHint. Pull-to-refresh and load-more both call requestData, whose results go
 * through initViewData to replace or extend the list shared with the adapter. Tapping a row either
 * sends a mic-seat invitation or opens a user info dialog, depending on entryType.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.util.ModuleUtil

class ChatRoomPersonListFragment : BaseFragment() {
    /**
     * The adapter is built over this same list instance, so every change made here must be
     * followed by a notify call on mAdapter.
     */
    private val mList = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Room id, sent both as the list query key and as chatRoomId in the invitation body.
     */
    private var objectId: Int = 0
    private var ownerId: Int = 0
    /**
     * Role flags read from arguments; they are only passed on unchanged to
     * ChatRoomUserInfoDialogFragment.
     */
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    /**
     * Stays null until a ChatRoomInfoEvent arrives, and is passed to the user dialog in whatever
     * state it has at tap time.
     */
    private var chatRoomInfo: DataInfoBean? = null
    private var entryType: Int = 0
    /**
     * Seat number sent with an invitation when entryType is 1.
     */
    private var wheatBit: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        if (arguments != null) {
            // Bundle.getInt returns 0 for absent keys, so any argument not put by newInstance
            // falls back to 0.
            objectId = arguments.getInt("objectId")
            ownerId = arguments.getInt("ownerId")
            isOwner = arguments.getInt("isOwner")
            isAdmin = arguments.getInt("isAdmin")
            isEmcee = arguments.getInt("isEmcee")
            entryType = arguments.getInt("entryType")
            wheatBit = arguments.getInt("wheatBit")
        }
    }

    // entryType 1: clicking a person invites them onto the mic seat
    private fun isFromBaoshangmai(): Boolean {
        return entryType == 1
    }

    /**
     * Being sticky, the subscription also receives the most recent ChatRoomInfoEvent posted before
     * it was registered, and it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears the held sticky events through EventBusUtil each time the fragment starts.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing to refresh until the root layout and its views exist.
        if (!isInitRoot) {
            return
        }
        val layout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        if (layout.isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // Drag rate is lowered to 1.0 only for the programmatic refresh, then set back to 2.5
            // for normal pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view is initialised the hint is only recorded; once it is, becoming visible
        // builds the root layout if it has not been built yet.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds at once when already visible; otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    override fun initView(mView: View) {
        // The shared list is handed to the adapter here, and both listeners call requestData;
        // load-more passes false so the current page number is kept.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }

        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }

        })
    }

    override fun initData() {
        // Shows the loading state, then asks for page 1.
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise retry does nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }
    @JvmOverloads
    fun requestData(isFirst: Boolean = true) {
        // A fresh load restarts at page 1; a load-more keeps the pageNum that initViewData
        // advanced after the last success.
        if (isFirst) {
            pageNum = 1
        }
        // Requests page pageNum with a page size of 10 for room objectId.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.userListByRoomId(objectId, null, pageNum, 10), mContext, this@ChatRoomPersonListFragment, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Drops responses that arrive after the fragment is detached, because the handlers
                // use mView and mContext.
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, this@ChatRoomPersonListFragment.mView.findViewById(R.id.srl))
                // A response with null data leaves the list, the page number and the load-more
                // state unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, this@ChatRoomPersonListFragment.mView.findViewById(R.id.srl))
            }

        })
    }

    fun initViewData(isFirst : Boolean, total : Int, data: ArrayList<PersonInfoBean>) {
        // The total is shown by whichever of the two known parent types hosts this list; with any
        // other parent it is ignored.
        val parentFragment = parentFragment
        if (parentFragment is ChatRoomPersonListDialogFragment) {
            parentFragment.setTitleTipText(total)
        }
        if (parentFragment is PaihangbangTabChatRoomFragment) {
            parentFragment.setTitleTipText(total)
        }
        // Advanced after every delivered page, so the first load leaves pageNum at 2 and the next
        // load-more asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so the insert range starts at the old end; 10 existing rows plus 10
        // new ones gives notifyItemRangeInserted(10, 10).
        val beforeSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(beforeSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // With total 25, pages of 10, 10 and 5 reach size 25 and stop load-more; an empty page
        // also stops it, even when total claims more rows.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, the 8dp top and bottom padding scrolls with the rows instead of
        // clipping them.
        recyclerView.clipToPadding = false
        val pading = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, pading, 0, pading)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    if (position >= 0 && position < list.size) {
                        val itemBean = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(bean.headIcon)
                    // Selected state follows whether sex is nonzero.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = bean.sex != 0
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = bean.nickname
                    val useInColorNickName = bean.useInColorNickName
                    // The colour-nickname value is applied with gray_3 passed along; otherwise
                    // gray_3 is set directly, so a recycled row does not keep another user's
                    // colour.
                    if (useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext, useInColorNickName.colorValue, itemView.findViewById(R.id.name_text_tuijian), R.color.gray_3)
                    }else{
                        itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }
                    itemView.findViewById<ImageView>(R.id.qianyuezhubo_tip_img).visibility =
                        if (bean.isQyZb != 0) View.VISIBLE else View.GONE
                    val juewei_img = itemView.findViewById<ImageView>(R.id.juewei_tip_img)
                    // The badge is hidden for a null or empty icon URL.
                    juewei_img.visibility = if (bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    juewei_img.setImageURL(bean.currentIcoUrl)
                    val vermicelliBean = bean.vermicelliLightBoardInfo
                    // The fan badge appears only when the info exists and isUse is nonzero; its
                    // background comes from the grade, and the grade number and board name fill
                    // its texts.
                    if (vermicelliBean != null && vermicelliBean.isUse != 0) {
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                        val resBg = ModuleUtil.getGradeBgRes(vermicelliBean.lightBoardGrade)
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(resBg)
                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = vermicelliBean.lightBoardGrade.toString()
                        itemView.findViewById<TextViewApp>(R.id.name_tip_text_fst).text = vermicelliBean.lightBoardName
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                    }
                    val item = bean.subjoinParameter
                    itemView.findViewById<ImageView>(R.id.zhubo_tip_img).visibility =
                            if (item.isHost != 0) View.VISIBLE else View.GONE
                    itemView.findViewById<ImageView>(R.id.guanli_tip_img).visibility =
                            if (item.isHost != 0) View.GONE else if (item.isAdmin != 0) View.VISIBLE else View.GONE

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that AppUtil.isFastClick reports as too quick are ignored.
                if (AppUtil.isFastClick()) {
                    return;
                }
                val info = list[position]
                // In mic-invite mode a tap invites the user to seat wheatBit; in every other mode
                // it opens the user info dialog with this fragment's role flags and room data.
                if (isFromBaoshangmai()) {
                    requestYaoqingShangmai(info)
                } else {
                    val dialog =
                            ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, info.userId, objectId, ownerId, chatRoomInfo);
                    dialog.show(mContext.getSupportFragmentManager(), ChatRoomUserInfoDialogFragment::class.java.name)
                }
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes changed rows redraw without a crossfade.
        itemAnimator?.setChangeDuration(0)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        // The loading dialog shown here is hidden again in both callbacks, but only while the
        // fragment is still attached.
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        // The request body takes every id as a string.
        requestBody.chatRoomId = objectId.toString()
        requestBody.toUserId = info.userId.toString()
        requestBody.wheatBit = wheatBit.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingShangmai(requestBody), mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                // No refresh layout is passed because this request does not refresh the list.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                val parentFragment = this@ChatRoomPersonListFragment.parentFragment
                // On success, a hosting ChatRoomPersonListDialogFragment is closed; when hosted
                // anywhere else, the list stays open.
                if (parentFragment is ChatRoomPersonListDialogFragment) {
                    parentFragment.dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, null, 1)
            }

        })
    }

    companion object {
        /**
         * Parameters left out default to 0, which means entryType 0 opens the user dialog on tap.
         * The keys written here must match the ones onCreate reads.
         */
        fun newInstance(objectId : Int, entryType: Int = 0,isOwner: Int = 0,
                        isAdmin: Int = 0,isEmcee: Int = 0,ownerId: Int = 0, wheatBit: Int = 0) = ChatRoomPersonListFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("isOwner", isOwner)
                putInt("ownerId", ownerId)
                putInt("isAdmin", isAdmin)
                putInt("isEmcee", isEmcee)
                putInt("wheatBit", wheatBit)
            }
        }
    }
}
