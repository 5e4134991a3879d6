/*
 * Builds a home tab with a banner carousel, a horizontal row of followed users, shortcut icons and
 * a tab strip of eight chat-room list pages in a ViewPager. The root layout is built lazily once
 * the fragment becomes visible, and `initData` then fires the banner and followed-user requests
 * and builds the pager. Pull-to-refresh, later resumes and WebSocket pushes of type 201 all
 * re-request the followed-user list, which `isBreak` keeps to one request at a time. Tapping a
 * followed user either checks the room's password before opening the chat room, or opens that
 * user's profile.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import kotlinx.android.synthetic.main.main_fragment_main_tab.view.*
import kotlinx.android.synthetic.main.main_item_guanzhu_person_tip_list.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.chatroom.ChatRoomListFragment
import dravadex.hzy.app.common.SearchActivity
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.common.WebViewActivity
import dravadex.hzy.app.mine.InputPasswordDialogFragment
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * The views are built only when the fragment is visible, so every lifecycle or event entry point
 * below first checks `isInitRoot` or `isInitView` before touching `mView`.
 */
class MainTabFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView.root_layout_main_tab
    }

    //入口
    private var entryType = 0
    //Banner
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Banner items currently on screen; each banner response clears and refills it before handing
     * it to the banner view.
     */
    private var mListBanner = ArrayList<KindInfoBean>()

    /**
     * Child pages in tab order; pull-to-refresh walks this list to reload every page.
     */
    private var mList = ArrayList<BaseFragment>()


    /**
     * Reads the value `newInstance` stored under "entryType"; if there are no arguments it stays
     * 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is created while hidden, the root is built later by `setUserVisibleHint`
        // or `onHiddenChanged` the first time it is shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // `setUserVisibleHint` can arrive before the view exists, so it does nothing until then.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The first visible moment builds the root; any later one only reloads the
            // followed-user row, because banners and pages are already loaded.
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestChatRoomList()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        // Unlike `setUserVisibleHint`, showing the fragment here only builds the root the first
        // time and never reloads data.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        // A pull reloads banners and the followed row through `refreshData`, then asks each child
        // page to reload with `true`.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
                for (fragment in mList) {
                    fragment.requestSearchData(true)
                }
            }
        })
        val viewTemp = mView.view_temp_main_tab
        // Gives the spacer view a top margin equal to the status bar height, so the header content
        // starts below the status bar.
        viewSetLayoutParamsMarginLinear(viewTemp, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // Leaves a 12dp gap on each side, for example a 1080px screen at density 3 gives 1080 - 36
        // * 2 = 1008px wide and 360px high.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(12F) * 2
        heightBanner = AppUtil.dp2px(120F)
        viewSetLayoutParamsWh(mView.layout_banner, widthBanner, heightBanner)

        val remenRoomLayout = mView.remen_room_layout
        // Hidden until `requestChatRoomList` gets a non-empty list back.
        remenRoomLayout.visibility = View.GONE
        val recyclerViewRoom = mView.recycler_view_room
        // The adapter is given `mListRoom` itself, so refilling that list and calling
        // `notifyDataSetChanged` is enough to update the row.
        mAdapterRoom = initMainRoomRecyclerAdapter(recyclerViewRoom, mListRoom)
        mView.kandianying_tip_img.setOnClickListener {
            // A tap that `AppUtil.isFastClick` reports as too soon after the last one is ignored;
            // every click handler in this fragment starts with the same check.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }
        mView.xiaoyouxi_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        mView.kaihei_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 49)
        }
        val dazhaohuTipLayout = mView.dazhaohu_tip_layout
        // Stays hidden unless `showDazhaohuTipLayout` makes it visible.
        dazhaohuTipLayout.visibility = View.GONE


        mView.shaixuan_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext, 1, 2, "搜索用户昵称/ID/房间")
        }

        mView.zongbang_text_main.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 24)
        }

        mView.qiandao_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }

        mView.quanbu_guanzhu_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 16)
        }
    }

    override fun initData() {
        // The two requests run asynchronously while `initViewpager` builds the tabs right away, so
        // the pages exist before either response arrives.
        requestBannerData()
        requestChatRoomList()
        initViewpager()
    }

    override fun refreshData() {
        // Returns early before the root is built, so a refresh arriving too soon never touches
        // missing views.
        if (!isInitRoot()) {
            return
        }
        requestBannerData()
        requestChatRoomList()
    }

    private fun requestBannerData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getBannerList(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // Success and error make the same `nextInfoCommon` call on `srl`, so the shared
                // after-request handling runs whether or not the banner request succeeds.
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.srl, 1)
                // A response with null data leaves the current banners unchanged.
                t.data?.let {
                    initViewBannerData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.srl, 1)
            }
        })
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        // An empty list hides the banner, but it is still cleared and passed on so stale items are
        // not kept.
        if (list.isNullOrEmpty()) {
            mView.layout_banner.visibility = View.GONE
        } else {
            mView.layout_banner.visibility = View.VISIBLE
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        // Places the indicator dots 8dp above the banner's bottom edge.
        viewSetLayoutParamsMarginFrame(mView.layout_banner.getPointLayout(), 0, 0, 0, AppUtil.dp2px(8F))
        mView.layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                // Banners without an `h5Url` ignore taps; otherwise the page opens with the banner
                // title, or an empty title if that is null.
                if (info.h5Url.isNullOrEmpty()) {
                    return
                }

                WebViewActivity.newInstance(mContext, info.h5Url, info.title ?: "")
            }
        }, true, AppUtil.dp2px(10F), true, false, isAddFirstAddLast, false, false, false, true, false, null)
    }

    //打招呼提示
    private fun showDazhaohuTipLayout() {
        // Fills the tip with fixed sample content; both the close icon and the tip itself hide it
        // again when tapped.
        val dazhaohuTipLayout = mView.dazhaohu_tip_layout
        dazhaohuTipLayout.visibility = View.VISIBLE
        val headerIconImg = mView.header_icon_img
        val title = mView.title_tip_text
        val content = mView.content_tip_text

        headerIconImg.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
                AppUtil.dp2px(8F))
        title.text = "示例用户"
        content.text = "向你打了招呼"

        mView.close_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dazhaohuTipLayout = mView.dazhaohu_tip_layout
            dazhaohuTipLayout.visibility = View.GONE
        }
        mView.dazhaohu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dazhaohuTipLayout = mView.dazhaohu_tip_layout
            dazhaohuTipLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // If the root is not built, this returns before clearing `isFirstResume`, so the first
        // resume after building is the one that gets skipped.
        if (!isInitRoot()) {
            return
        }
        // On the first resume, `initData` has just loaded everything; on later resumes the
        // followed row is reloaded and banner auto-scroll restarts.
        if (!isFirstResume) {
            requestChatRoomList()
            mView.layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        // Stops banner auto-scroll while paused; `onResume` restarts it with `postRunnable`.
        mView.layout_banner.cancelRunnable()
        destroyActOnPause()
    }

    private fun initViewpager() {
        // Titles and fragments are paired by index, so tab i shows `mListTitle[i]` over
        // `mList[i]`; adding or reordering a page means changing both lists in the same order.
        mList.clear()
        val mListTitle = ArrayList<String>()
        mListTitle.add("推荐")
        mListTitle.add("直播")
        mListTitle.add("交友")
        mListTitle.add("相亲")
        mListTitle.add("点唱")
        mListTitle.add("拍拍")
        mListTitle.add("陪玩")
        mListTitle.add("电台")

        val findFragment: BaseFragment = ChatRoomListFragment.newInstance(0, false, true)
        mList.add(findFragment)
        val findFragment0: BaseFragment = ChatRoomListFragment.newInstance(1, false, true)
        mList.add(findFragment0)
        val findFragment1: BaseFragment = ChatRoomListFragment.newInstance(2, false, true)
        mList.add(findFragment1)
        val findFragment2: BaseFragment = ChatRoomListFragment.newInstance(3, false, true)
        mList.add(findFragment2)
        val findFragment3: BaseFragment = ChatRoomListFragment.newInstance(4, false, true)
        mList.add(findFragment3)
        val findFragment5: BaseFragment = ChatRoomListFragment.newInstance(8, false, true)
        mList.add(findFragment5)
        val findFragment6: BaseFragment = ChatRoomListFragment.newInstance(9, false, true)
        mList.add(findFragment6)
        val findFragment4: BaseFragment = ChatRoomListFragment.newInstance(7, false, true)
        mList.add(findFragment4)

        // A limit equal to the page count keeps all eight pages alive while the user swipes
        // between tabs.
        mView.viewpager_main_tab.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mListTitle)
        mView.viewpager_main_tab.adapter = mAdapter
        mView.tab_layout_main_tab.setupWithViewPager(mView.viewpager_main_tab)

        for (i in 0 until mList.size) {
            // Stops if the tab layout has fewer tabs than pages.
            val tabAt = mView.tab_layout_main_tab.getTabAt(i) ?: break
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tabAt.customView = view

            // Each tab has two text/image pairs; tab 0 starts with `tab_img2` and `tab_text2`
            // shown and `tab_text` hidden, and every other tab starts the opposite way, matching
            // `isSelected` below.
            view.tab_img.visibility = View.INVISIBLE
            view.tab_img2.setVisibilityBySelected(true)
            view.tab_img2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text.setVisibilityBySelected(true)
            view.tab_text.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            view.tab_text.setBoldBySelected(true)
            view.tab_text.text = mListTitle[i]
            // Reserves 18dp per character plus 6dp; at density 3 a two-character title gets 54 * 2
            // + 18 = 126px.
            view.tab_text.minWidth = AppUtil.dp2px(18F) * (mListTitle[i].length) + AppUtil.dp2px(6F)
            view.tab_text2.setVisibilityBySelected2(true)
            view.tab_text2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text2.setBoldBySelected(true)
            view.tab_text2.text = mListTitle[i]
            view.tab_text2.minWidth = AppUtil.dp2px(18F) * (mListTitle[i].length) + AppUtil.dp2px(6F)
            view.isSelected = i == 0
        }
    }

    /**
     * EventBus delivers this on the main thread; it is ignored until the root exists, and a
     * message that parses to null or has no data is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) {
            return
        }
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        webSocketBean?.data?.let {
            when (it.pushType) {
                // Only push type 201 is handled, by reloading the followed-user row; every other
                // type is ignored.
                201 -> {
                    LogUtil.show("WebSocketEvent ChatRoomListFragment  推送data.type:" + it.pushType + "   data.content:" + it.content + "   data.title:" + it.title, "WebSocketUtil")
                    requestChatRoomList()
                }
            }
        }
    }

    /**
     * Read and cleared by `onResume` to skip the reload on the first resume.
     */
    private var isFirstResume = true
    /**
     * Passed to the banner view in `initViewBannerData`.
     */
    private var isAddFirstAddLast = true

    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    private lateinit var mAdapter: FragmentAdapter
    private var mFragment: MainListFragment? = null

    private var mListRoom = ArrayList<PersonInfoBean>()
    /**
     * Stays null until `initView` creates it, so a response arriving earlier only updates the
     * list.
     */
    private var mAdapterRoom: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * True while a followed-user request is in flight; any overlapping call returns at once, and
     * both `next` and `error` set it back to false.
     */
    private var isBreak = false


    private fun requestChatRoomList() {
        if (isBreak) {
            return
        }
        isBreak = true
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanzhuList(1, 10), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.srl, 1)
                // Null data keeps the previous list, and the row's visibility is then decided from
                // whatever `mListRoom` holds.
                t.data?.let {
                    mListRoom.clear()
                    mListRoom.addAll(it)
                    mAdapterRoom?.notifyDataSetChanged()
                }
                if (mListRoom.isNullOrEmpty()) {
                    val remenRoomLayout = mView.remen_room_layout
                    remenRoomLayout.visibility = View.GONE
                } else {
                    val remenRoomLayout = mView.remen_room_layout
                    remenRoomLayout.visibility = View.VISIBLE
                }
                isBreak = false
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, mView.srl, 1)
                // On failure the old list stays, so the row remains visible if an earlier load
                // found users.
                if (mListRoom.isNullOrEmpty()) {
                    val remenRoomLayout = mView.remen_room_layout
                    remenRoomLayout.visibility = View.GONE
                } else {
                    val remenRoomLayout = mView.remen_room_layout
                    remenRoomLayout.visibility = View.VISIBLE
                }
                isBreak = false
            }
        })
    }

    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, roomList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // With `clipToPadding` off, items scroll through the 6dp side padding instead of being cut
        // at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6F), 0, AppUtil.dp2px(6F), AppUtil.dp2px(6F))
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of 0 stops rows from crossfading each time `notifyDataSetChanged`
        // rebinds them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager

        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_guanzhu_person_tip_list, roomList) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val holderView = holder.itemView
                    // `roomList` is the same list object as `mListRoom`, so position lookups
                    // always read the latest response.
                    val serviceBean = roomList[position]
                    // A nonzero `chatRoomId` shows the circle; `type` 2 also shows
                    // `zaifangjian_tip_text` and `type` 1 shows `zhibozhong_tip_img`, so room 5
                    // with type 1 gives the circle and the image with the text gone, while any
                    // other type shows only the circle.
                    holderView.zhibo_tip_circle_view.visibility = if (serviceBean.subjoinParameter.chatRoomId != 0) View.VISIBLE else View.INVISIBLE
                    holderView.header_icon_img_main_gz.setCircleImageUrl(serviceBean.headIcon)

                    holderView.zaifangjian_tip_text.visibility = if (serviceBean.subjoinParameter.chatRoomId != 0 && serviceBean.subjoinParameter.type == 2) View.VISIBLE else View.GONE
                    holderView.zhibozhong_tip_img.visibility = if (serviceBean.subjoinParameter.chatRoomId != 0 && serviceBean.subjoinParameter.type == 1) View.VISIBLE else View.GONE



                    holderView.name_text_main_gz.text = serviceBean.nickname
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // 在房间则进入房间，否则打开用户主页
                val roomInfoBean = roomList[position]
                if (roomInfoBean.subjoinParameter.chatRoomId != 0) {
                    // The room entry always uses `chatRoomType` 0; `requestIsNeedPassword` carries
                    // the bean through to `ChatRoomActivity`.
                    val bean = DataInfoBean()
                    bean.chatRoomId = roomInfoBean.subjoinParameter.chatRoomId
                    bean.chatRoomType = 0
                    requestIsNeedPassword(bean)
                } else {
                    UserInfoActivity.newInstance(mContext, roomInfoBean.userId)
                }
            }
        })
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //是否需要密码
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Shows a loading dialog; `nextInfoCommon` and `errorInfoCommon` get `null` instead of
        // `srl` because this request is not tied to a pull-to-refresh.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null, 1)
                val password = t.data
                // A null or empty password string opens the room directly; otherwise the text
                // entered in the dialog must equal the returned string exactly, and a mismatch
                // only shows a toast without opening the room.
                if (password.isNullOrEmpty()) {//不需要密码
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                } else {//请输入密码
                    val dialog = InputPasswordDialogFragment.newInstance(info)
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            if (content == password) {
                                ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                            } else {
                                mContext.showToastCenterText("密码错误")
                            }
                        }
                    }
                    dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainTabFragment, errorInfo, null, 1)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }


    companion object {
        /**
         * Stores `entryType` under the same "entryType" key that `onCreate` reads; the default is
         * 0.
         */
        fun newInstance(entryType: Int = 0): MainTabFragment {
            val fragment = MainTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
