/*
 * Shows a room's ranking list, switching between charm and contribution boards and between this
 * week and all time. The two choices live in entryType and isZongbang. Each tab click changes one
 * of them, refreshes the tab highlights and calls requestData, whose reply
 * PaihangbangRequestObserverTwo feeds back into initViewData. The root layout is built only once
 * the page is visible to the user, either in onCreateView or later in setUserVisibleHint. The
 * adapter and mList are shared, so initViewData refills the list in place.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.chatroom_fragment_paihangbang_list_chat_room.view.*
import dravadex.hzy.app.R

/**
 * 房间榜单: entryType 0 魅力榜, 1 贡献榜; 本周 / 总榜
 */
open class PaihangbangListChatRoomFragment : BaseFragment() {

    /**
     * A value of 0 or less means no room id is sent in the board request.
     */
    internal var objectId = 0
    internal var entryType = ENTRY_TYPE_MEILI
    /**
     * False selects the weekly board and true the all-time board; it starts weekly.
     */
    private var isZongbang = false
    internal val mList = ArrayList<PersonInfoBean>()
    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 新版在一页里切换贡献榜/魅力榜
     */
    open fun isShowLeixing() = false

    override fun getLayoutId() = R.layout.chatroom_fragment_paihangbang_list_chat_room

    override fun getEmptyLayout(): View? = mView?.root_layout_paihangbang_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only objectId and entryType are read back. Missing keys leave 0, which is also
        // ENTRY_TYPE_MEILI.
        arguments?.run {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers pages created while hidden: the layout is built the first time they become
        // visible, and the isInitRoot check keeps it from being built twice.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        mView.leixing_tip_layout.visibility = if (isShowLeixing()) View.VISIBLE else View.GONE
        mView.gongxian_bang_text.setOnClickListener { selectLeixing(ENTRY_TYPE_GONGXIAN) }
        mView.meili_bang_text.setOnClickListener { selectLeixing(ENTRY_TYPE_MEILI) }
        mView.zhoubang_text.setOnClickListener { selectZongbang(false) }
        mView.zongbang_text.setOnClickListener { selectZongbang(true) }
        // Pull to refresh reloads the board. Loading more is off, since requestData takes no page.
        mView.srl.isEnableLoadmore = false
        mView.srl.setOnRefreshListener { requestData() }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        initTabSelected()
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun selectLeixing(type: Int) {
        // A repeat tap on the tab already chosen does nothing, so no request is sent.
        if (AppUtil.isFastClick() || entryType == type) return
        entryType = type
        initTabSelected()
        // Tab switches show a loading dialog instead of the empty-page loading that initData and
        // retry use.
        showDialogLoading(true)
        requestData()
    }

    private fun selectZongbang(isZong: Boolean) {
        if (AppUtil.isFastClick() || isZongbang == isZong) return
        isZongbang = isZong
        initTabSelected()
        showDialogLoading(true)
        requestData()
    }

    private fun initTabSelected() {
        mView.gongxian_bang_text.isSelected = entryType == ENTRY_TYPE_GONGXIAN
        mView.meili_bang_text.isSelected = entryType == ENTRY_TYPE_MEILI
        mView.zhoubang_text.isSelected = !isZongbang
        mView.zongbang_text.isSelected = isZongbang
    }

    /**
     * 榜单类型: 0 总贡献 1 总魅力 2 本周魅力 4 本周贡献
     */
    internal fun getDateType(): Int = if (entryType == ENTRY_TYPE_GONGXIAN) {
        // Contribution boards map to 0 for all time and 4 for this week.
        if (isZongbang) 0 else 4
    } else {
        // Charm boards map to 1 for all time and 2 for this week; for example, the default charm
        // weekly state sends 2.
        if (isZongbang) 1 else 2
    }

    fun requestData() {
        // A fresh observer is made for each call, and it fills the list through initViewData.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bangdanList(if (objectId <= 0) null else objectId, null, getDateType()),
            mContext, this, PaihangbangRequestObserverTwo(this, mContext), false)
    }

    internal fun initViewData(list: ArrayList<PersonInfoBean>) {
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        // The list is cleared before filling, so an empty reply replaces the old rows with the
        // 暂无榜单 view.
        if (mList.isEmpty()) showEmptyNoDataView("暂无榜单")
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_paihangbang_list_chat_room, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val info = list[position]
                // The rank shown is position plus one, so the first row reads 1.
                itemView.findViewById<TextViewApp>(R.id.position_tip_text).text = (position + 1).toString()
                itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
                itemView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
                itemView.findViewById<TextViewApp>(R.id.value_text).text = AppUtil.formatPrice(info.charmValue)
                // The avatar and the whole row both route to UserInfoClickListenerTwo, each with a
                // new observer.
                itemView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(UserInfoClickListenerTwo(mRequestObserver(), info))
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                UserInfoClickListenerTwo(mRequestObserver(), list[position]).onClick(holder.itemView)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    private fun mRequestObserver() = PaihangbangRequestObserverTwo(this, mContext)

    companion object {
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_GONGXIAN = 1

        fun newInstance(objectId: Int, entryType: Int, isOwner: Int, isAdmin: Int, isEmcee: Int, ownerId: Int): PaihangbangListChatRoomFragment =
            PaihangbangListChatRoomFragment().apply { arguments = bundle(objectId, entryType, isOwner, isAdmin, isEmcee, ownerId) }

        // Shared with PaihangbangListChatRoomFragmentNew, so both classes write the same argument
        // keys that onCreate reads.
        internal fun bundle(objectId: Int, entryType: Int, isOwner: Int, isAdmin: Int, isEmcee: Int, ownerId: Int) = Bundle().apply {
            putInt("objectId", objectId)
            putInt("entryType", entryType)
            putInt("isOwner", isOwner)
            putInt("isAdmin", isAdmin)
            putInt("isEmcee", isEmcee)
            putInt("ownerId", ownerId)
        }
    }
}
