/*
 * Shows a paged list of chat rooms for one channel type and lets the user open a room. The channel
 * type and flags arrive through newInstance arguments and are read in onCreate. The root layout is
 * built only once the fragment is visible, either in onCreateView or later in setUserVisibleHint,
 * and initView and initData then run on it. requestData fetches pages into mList, which is the
 * same list the adapter draws; its observer passes results to initViewData. A websocket push
 * reloads page 1 through requestDataAutoRefresh. A tap on a room first requests the room's
 * password info.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.main.MainTabFragment
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 聊天室房间列表
 */
class ChatRoomListFragment : BaseFragment() {

    companion object {
        const val REFRESH_ITEM_REDU = "reduNum"

        /**
         * A negative type means search mode: onCreate sets isSearch from it, and requests then
         * send no channel type.
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH = -1 //房间列表 - 全部(搜索)
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN = 0 //房间列表 - 推荐频道
        const val ENTRY_TYPE_CHAT_ROOM_LIST_KUOLIE = 2 //房间列表 - 扩列频道
        const val ENTRY_TYPE_CHAT_ROOM_LIST_ZHIBO = 1 //房间列表 - 直播频道
        const val ENTRY_TYPE_CHAT_ROOM_LIST_XIANGQIN = 3 //房间列表 - 相亲频道
        const val ENTRY_TYPE_CHAT_ROOM_LIST_DIANCHANG = 4
        const val ENTRY_TYPE_CHAT_ROOM_LIST_GEREN = 5 //房间列表 - 个人房间
        const val ENTRY_TYPE_CHAT_ROOM_LIST_DIANTAI = 7 //房间列表 - 电台房间
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PAIPAI = 8
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PEIWAN = 9 //房间列表 - 陪玩房间
        const val ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI = 10 //房间列表 - 开黑房间

        /**
         * Every value is stored under a key that onCreate reads back, so the two methods must use
         * the same keys. With the default khId of 0, no khId is sent, because requests include it
         * only for the kaihei type when it is above 0.
         */
        fun newInstance(
            entryType: Int,
            isShiyongList: Boolean = false,
            isDisAllowRefresh: Boolean = false,
            khId: Int = 0
        ): ChatRoomListFragment {
            val f = ChatRoomListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("khId", khId)
            args.putBoolean("isShiyongList", isShiyongList)
            args.putBoolean("isDisAllowRefresh", isDisAllowRefresh)
            f.arguments = args
            return f
        }
    }

    /**
     * Every first-page request sets this to true. While it is true, requestData and
     * requestDataAutoRefresh return without calling the server.
     */
    internal var isBreak = false
    private var entryType = 0
    private var isSearch = false
    private var isFirstResume = true
    private var khId = 0
    /**
     * The adapters are given this same instance, so any change to it must be followed by a notify
     * call on mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isShiyongList = false
    private var isDisAllowRefresh = false
    private fun isDisAllowRefresh() = isDisAllowRefresh
    /**
     * Stops overlapping push reloads. Both the error and the success callback reset it.
     */
    private var isLoadingData = false

    /**
     * 是否从开黑列表进入
     */
    private fun isFromKaihei() = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI

    /**
     * 解析传递的参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments are set, every field keeps its default, and entryType 0 is the
        // recommended channel. Search mode is only set for type -1, and in that mode initData
        // skips the first load.
        this.arguments?.let {
            entryType = it.getInt("entryType")
            khId = it.getInt("khId")
            isShiyongList = it.getBoolean("isShiyongList")
            isDisAllowRefresh = it.getBoolean("isDisAllowRefresh")
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }
    }

    /**
     * Does nothing unless the root layout exists and pull-to-refresh is enabled, which is the case
     * when isDisAllowRefresh is false.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is set to 1.0 only around the autoRefresh call, then set back
            // to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout lazily, the first time the fragment becomes visible after its view
     * exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the layout is built now;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    /**
     * Loading, empty and error states are drawn inside root_layout.
     */
    override fun getEmptyLayout(): View = mView.root_layout

    /**
     * 获取视图
     */
    override fun getLayoutId() = R.layout.chatroom_fragment_chatroom_list

    /**
     * 初始化View
     */
    override fun initView(mView: View) {
        with(mView) {
            root_layout_parent.setBackgroundResource(0)
            root_tip_img.visibility = View.GONE
            view_temp_chatroom.visibility = View.GONE
            search_tip_layout.visibility = View.GONE
            bot_tip_view.visibility = View.GONE

            // Pushes view_temp_chatroom below the status bar with a top margin equal to the status
            // bar height.
            viewSetLayoutParamsMarginLinear(view_temp_chatroom, 0, AppUtil.getStatusHeight(mContext), 0, 0)

            ViewUtil.initSrlRecycler(
                srl,
                recycler_view,
                isCanRefresh = !isDisAllowRefresh()
            )

            // isShiyongList selects a single-column list; otherwise rooms show in a two-column
            // grid.
            if (isShiyongList) {
                mAdapter = initMainListRecyclerAdapter(recycler_view, mList)
            } else {
                mAdapter = initMainRecyclerAdapter(recycler_view, mList)
            }

            // A pull reloads from page 1 and, if the parent is a MainTabFragment, refreshes it
            // too. A load-more fetches the next page.
            srl.setOnRefreshListener { requestData(true); (parentFragment as? MainTabFragment)?.refreshData() }
            srl.setOnLoadmoreListener { requestData(false) }

            //搜索框 设置输入长度
            search_edit.filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(20))
            //监听点击事件
            search_img.setOnClickListener(SearchImgClickListener(mView, this@ChatRoomListFragment))
            //触摸监听
            search_edit.setOnTouchListener(SearchTouchListener(mView, this@ChatRoomListFragment))
            //设置监听
            search_edit.addTextChangedListener(SearchTextWatcher(mView, this@ChatRoomListFragment))
            //软件盘搜索监听
            search_edit.setOnEditorActionListener(SearchEditorActionListener(mView, this@ChatRoomListFragment))

            // The fast-click guard stops a double tap from opening the activity twice.
            zongbang_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerActivity.newInstance(mContext, 24)
            }
        }
    }

    /**
     * 插入历史记录
     */
    internal fun insertHistory(keyword: String) {
        // Stores the keyword and restarts from the first page. requestSearchData also leaves
        // search mode.
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // In search mode nothing loads until a keyword arrives.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
            (parentFragment as? MainTabFragment)?.refreshData()
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Search mode is cleared before the root check, so it ends even if the layout is not built
        // yet. The loading view is shown only when there is nothing on screen to keep.
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) showEmptyLoading()
        requestData(isFirst)
    }

    /**
     * websocket传递的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Pushes that arrive before the root layout exists are ignored.
        if (!isInitRoot()) return

        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        // Only pushes with pushType 201 trigger a reload; all others are dropped.
        if (data != null && data.pushType == 201) {
            LogUtil.show(
                "WebSocketEvent ChatRoomListFragment  推送data.type:${data.pushType}" +
                        "   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil"
            )
            requestDataAutoRefresh()
        }
    }

    /**
     * 获取id
     */
    private fun getIds(isFirst: Boolean): String? {
        // A first page sends no ids. Otherwise the chatRoomIds of all loaded rooms are joined with
        // commas: rooms 5, 9 and 12 give "5,9,12". An empty list gives null.
        if (isFirst) return null
        var id: String? = null
        for (dataInfoBean in mList) {
            id = if (id.isNullOrEmpty()) dataInfoBean.chatRoomId.toString() else "$id,${dataInfoBean.chatRoomId}"
        }
        return id
    }

    /**
     * A first page resets pageNum to 1 and sets isBreak. Example: type 10, khId 3 and an empty
     * keyword call roomList(3, 10, null, 1, null, 10, null). An empty keyword, or a type below 0,
     * is sent as null. The observer gets isFirst so it can replace or append.
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isBreak) return
        if (isFirst) {
            pageNum = 1
            isBreak = true
        }

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(
                if (isFromKaihei() && khId > 0) khId else null,
                if (entryType < 0) null else entryType,
                if (keyWord.isNotEmpty()) keyWord else null,
                pageNum,
                null,
                pageSize,
                getIds(isFirst)
            ), mContext, this, ChatRoomListRequestDataObserver(this, isFirst, mContext)
        )
    }

    /**
     * socket 提醒刷新
     */
    private fun requestDataAutoRefresh(pageSize: Int = 10) {
        // Skipped while isBreak is set or another push reload is running. The request always asks
        // for page 1 and sends no ids.
        if (isBreak) return
        if (isLoadingData) return
        isLoadingData = true

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(
                if (isFromKaihei() && khId > 0) khId else null,
                if (entryType < 0) null else entryType,
                if (keyWord.isNotEmpty()) keyWord else null,
                1,
                null,
                pageSize
            ), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                    isLoadingData = false
                }

                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // The list now holds page 1 only, so a later load-more continues from page 2.
                    mList.clear()
                    t.data?.apply { mList.addAll(this) }
                    mAdapter?.notifyDataSetChanged()
                    pageNum = 2
                    // A short page ends paging: with pageSize 10, 7 rooms make it the last page,
                    // but 10 rooms keep load-more enabled. On error only the flag is reset and the
                    // list stays as it was.
                    isLastPage = mList.isEmpty() || mList.size < pageSize
                    mView.srl.setEnableLoadmore(!isLastPage)
                    isLoadingData = false
                    if (mList.isEmpty()) showEmptyNoDataView()
                }
            }
        )
    }

    /**
     * 刷新界面
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        //设置下一次请求内容
        pageNum++

        if (isFirst) mList.clear()
        // pageNum has already moved on, so after page 1 the next request asks for page 2. start
        // marks where new rows begin: 10 rows plus 10 new ones give an insert at positions 10 to
        // 19. Paging ends when the list is empty, reaches total, or a page comes back empty. For
        // example, with total 25, the third page of 5 brings the list to 25 and ends it.
        val start = mList.size
        mList.addAll(data)

        // A first page replaces the whole list, so a full redraw is needed. Later pages insert
        // only their own range.
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(start, data.size)
        /**
         * 设置暂无数据相关视图
         */
        if (mList.isEmpty()) showEmptyNoDataView()
        //设置是否最后一页
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        //设置是否加载更多
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化recyclerAdapter
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 8dp left and top padding scrolls along with the items. Each
        // cell is 168dp high with 8dp spacing.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), AppUtil.dp2px(8f), 0, 0)
        val itemHeight = AppUtil.dp2px(168f)
        val itemPadding = AppUtil.dp2px(8f)

        val adapter = RoomListAdapter(list, itemHeight, itemPadding, R.layout.chatroom_item_room_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The fast-click guard stops repeat taps; the password check runs before the room
                // is entered.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                requestIsNeedPassword(bean)
            }
        })

        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A change duration of 0 redraws changed items without the cross-fade animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 列表 adapter
     */
    private fun initMainListRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Applies 8dp left and 4dp top padding, and 12dp spacing between rows.
        recyclerView.clipToPadding = false
        val itemWidth = AppUtil.dp2px(8f)
        val itemHeight = AppUtil.dp2px(4f)
        val itemPadding = AppUtil.dp2px(12f)
        recyclerView.setPadding(itemWidth, itemHeight, 0, 0)
        val height = AppUtil.dp2px(200f)
        val adapter = RoomListLinearAdapter(
            this,
            list,
            itemPadding,
            R.layout.chatroom_item_room_list,
            list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                requestIsNeedPassword(bean)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 个人列表 adapter
     */
    internal fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {
        // Turns off nested scrolling for this horizontal strip. A tap on any person opens outInfo,
        // the room the strip belongs to, not that person.
        recyclerView.isNestedScrollingEnabled = false

        val adapter = PersonTipAdapter(list, R.layout.chatroom_item_maiwei_tip_person_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                requestIsNeedPassword(outInfo)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // The decoration is added only once. Repeated calls on the same RecyclerView would
        // otherwise stack another decoration each time.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(PersonItemDecoration())

        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * 请求是否需要密码
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Shows a loading dialog before the request. PasswordObserver receives the fragment and
        // the room, and handles the server's reply.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            PasswordObserver(this, info, mContext)
        )
    }
}
