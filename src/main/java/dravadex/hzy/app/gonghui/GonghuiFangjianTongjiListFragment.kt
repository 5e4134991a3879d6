/*
 * Shows a paged list of rooms for the object given by objectId, each with expandable per-period
 * statistics, in a pull-to-refresh RecyclerView. newInstance puts objectId and entryType into the
 * arguments, and onCreate reads them back. The root layout is set up once, by onCreateView when
 * the fragment is already visible or otherwise by setUserVisibleHint. initView wires refresh and
 * load-more to requestData, whose results flow into initViewData to update mList, pageNum and
 * isLastPage. Each row keeps its own state in its DataInfoBean (isSelectBase for expanded, pos for
 * the chosen tab, tongjiInfo for statistics fetched by requestTongjiRoomInfo), and every change to
 * that state rebinds the whole list.
 */
package dravadex.hzy.app.gonghui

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
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import dravadex.hzy.app.R

class GonghuiFangjianTongjiListFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments Bundle, which the framework restores when it recreates
         * the fragment, so onCreate can read them back; entryType is 0 unless given.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiFangjianTongjiListFragment {
            return GonghuiFangjianTongjiListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("objectId", objectId)
                }
            }
        }
    }

    private var entryType = 0
    /**
     * Sent as the first argument of the room list request; stays 0 when no arguments were set,
     * since getInt falls back to 0 for a missing key.
     */
    private var objectId = 0
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }


    /**
     * The refresh layout is the area that the base class's empty, loading and no-data states refer
     * to; the safe call yields null before the view exists.
     */
    override fun getEmptyLayout(): View? {
        return mView?.findViewById<SmartRefreshLayout>(R.id.srl);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as 0 through Bundle.getInt, so both fields keep 0 in that case.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    //  底部按钮点击刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout has been initialised, because the refresh listeners
        // are only attached at that point.
        if (!isInitRoot()) return
        // Only acts when pull-to-refresh is enabled. The list scrolls back to the top, and
        // autoRefresh(0) fires the OnRefreshListener, which calls requestData(true). The drag rate
        // is 1 only around that call and goes back to 2.5 for manual pulls.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints that arrive before the view exists are ignored; onCreateView handles
        // that case instead.
        if (!isInitView()) {
            return
        }
        //  到达了可见位置
        if (isVisibleToUser) {
            // The isInitRoot check makes sure the root layout is initialised once, whether
            // visibility or view creation comes first.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a fragment that is already visible builds its content here; a hidden one waits for
        // setUserVisibleHint(true).
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        //  初始化 SmartRefreshLayout
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        //  初始化适配器
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-down refresh reloads from page 1, while load-more asks for the next page using the
        // pageNum that initViewData advanced after the last success.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }

        })
    }

    //  初始化数据，在这里发起请求网络的操作
    override fun initData() {
        // The first load shows the full empty-loading layout, because mList is still empty.
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume: Boolean = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    //  重试
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Picks the loading indicator by state. An empty list gets the empty-loading layout. A filled
     * list gets a dialog only while the fragment is visible, so a background reload shows nothing.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            //  如果此时界面可见可以设置显示加载动画
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
            //  否则不操作
        }
        requestData(isFirst)
    }

    //  获取数据源
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum. Load-more reuses the current value, so a
        // failed load-more asks for the same page again.
        if (isFirst) {
            pageNum = 1
        }
        //  请求网络
        val action = BaseRequestUtil.httpApi.gonghuiTongjiRoomList(objectId, keyWord.ifEmpty { null }, pageNum)
        BaseRequestUtil.requestApiList(action, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                // The refresh layout is passed to the shared success handling. When t.data is
                // null, initViewData is skipped, so neither mList nor pageNum changes.
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, mView?.findViewById(R.id.srl))

                t.data?.apply {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String?) {
                // On failure pageNum and mList stay as they were.
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, mView?.findViewById(R.id.srl))
            }
        })
    }

    //  刷新列表数据
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Advanced on every successful page, even an empty one. Example: the first request uses
        // page 1, and after it succeeds the next load-more asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before addAll so that only the new rows are inserted. Example:
        // with 20 rows and 10 new ones, this notifies an insert of 10 at index 20.
        val start = mList.size
        mList.addAll(data)
        //  局部刷新数据源
        if (isFirst) {
            // A first page replaces all old rows, so the whole list is rebound.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        //  如果首页没数据显示无数据布局
        if (mList.isEmpty()) {
            //  显示无数据布局
            showEmptyNoDataView()
        }
        //  判断是否是最后一页
        isLastPage = when {
        //  数据源为空
            mList.isEmpty() -> {
                true
            }
        //  如果当前数据源的数量大于等于总条目数
            mList.size >= total -> {
                true
            }
        //  如果接口返回的集合为空
            data.isEmpty() -> {
                true
            }
            else -> {
                false
            }
        }
        //  可以上拉加载了 是否可以加载下一页
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
    }

    //------------------------------------- 设置适配器 区域 --------------------------------------------

    //  数据源
    private val mList = arrayListOf<DataInfoBean>()

    //  声明适配器
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    //  创建适配器
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>? {
        var adapter: BaseRecyclerAdapter<DataInfoBean>? = null
        // With clipToPadding off, rows can scroll through the RecyclerView's padding.
        recyclerView.clipToPadding = false
        // Computed once per adapter; this is the corner radius in pixels for the rounded room
        // image.
        val dp2pxAvatar = AppUtil.dp2px(8F)
        adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_fangjian_tongji_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            //  当控件绘制到屏幕上是调用这个方法
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${adapterPosition}", "onViewAttachedToWindow")
                    // adapterPosition is -1 while a holder has no position, so the index is
                    // checked before reading mList.
                    if (adapterPosition >= 0 && adapterPosition < mList.size) {
                        val bean = mList[adapterPosition]
                    }

                }
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        //  获取数据实体类
                        val bean = mList[position]

                        //  设置排名数
                        findViewById<TextViewApp>(R.id.position_text).visibility = View.GONE
                        findViewById<TextViewApp>(R.id.position_text).text = (position + 1).toString()

                        //  设置头像
                        findViewById<CircleImageView>(R.id.image_view).setImageURLRound(bean.avatarUrl, dp2pxAvatar);
                        //  设置房间名称
                        findViewById<TextViewApp>(R.id.name_text).text = bean.name
                        // The room type label shows khName for type 10 when khName is non-empty,
                        // and chatRoomTypeName otherwise. The label is then hidden whenever the
                        // chosen text is empty.
                        findViewById<TextViewApp>(R.id.room_type_tip_img).text =
                            if (bean.chatRoomType == 10 && bean.khName.isNullOrEmpty().not()) bean.khName else bean.chatRoomTypeName
                        findViewById<TextViewApp>(R.id.room_type_tip_img).visibility =
                            if (findViewById<TextViewApp>(R.id.room_type_tip_img).text?.isNotEmpty() == true) View.VISIBLE else View.GONE

                        //  设置房主信息
                        if (bean.hostUserInfo != null) {
                            // Both branches set the visibility, so a recycled row never keeps host
                            // info from a different bean.
                            findViewById<LinearLayout>(R.id.fangzhu_info_layout).visibility = View.VISIBLE
                            //  设置房主头像
                            findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).setCircleImageUrl(bean.hostUserInfo.headIcon)
                            //  设置房主昵称
                            findViewById<TextViewApp>(R.id.fangzhu_name_text).text = bean.hostUserInfo.nickname
                        } else {
                            findViewById<LinearLayout>(R.id.fangzhu_info_layout).visibility = View.GONE
                        }
                        //  设置thirdId
                        findViewById<TextViewApp>(R.id.name_text_bot).text = "ID:${bean.thirdId}"

                        // isSelectBase is the row's expanded flag: it shows the up arrow and the
                        // statistics block, and clears it otherwise.
                        findViewById<ImageView>(R.id.zhankai_tip_img).setImageResource(if (bean.isSelectBase) R.drawable.shang_black else R.drawable.xia_black)
                        findViewById<LinearLayout>(R.id.tongji_info_layout).visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE

                        // The listener from the previous bind is kept in the view's tag. It is
                        // removed before the tab is selected, so selecting this bean's pos does
                        // not run the old listener and write its pos into another bean. The new
                        // listener is attached only after the selection.
                        if (findViewById<XTabLayout>(R.id.tab_layout_tongji).tag != null && findViewById<XTabLayout>(R.id.tab_layout_tongji).tag is XTabLayout.OnTabSelectedListener)
                            findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(null).also {
                                findViewById<XTabLayout>(R.id.tab_layout_tongji).tag = null
                            }

                        // Restores the row's saved tab. When getTabAt returns null for pos, no tab
                        // is selected.
                        findViewById<XTabLayout>(R.id.tab_layout_tongji).getTabAt(bean.pos)?.select()
                        object : XTabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: XTabLayout.Tab?) {
                                if (null == tab) return
                                // The chosen tab is stored in the bean itself, so it survives
                                // recycling. The full rebind then redraws this row with the
                                // matching period.
                                bean.pos = tab.position
                                adapter?.notifyDataSetChanged()
                            }

                            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                            }

                            override fun onTabReselected(tab: XTabLayout.Tab?) {
                            }

                        }.apply {
                            findViewById<XTabLayout>(R.id.tab_layout_tongji).setOnTabSelectedListener(this)
                            findViewById<XTabLayout>(R.id.tab_layout_tongji).tag = this
                        }

                        //  按选中的时间段取统计数据
                        val data = when (bean.pos) {
                            0 -> {
                                bean.tongjiInfo?.toDayInfo
                            }
                            1 -> {
                                bean.tongjiInfo?.currentWeekInfo
                            }
                            2 -> {
                                bean.tongjiInfo?.currentMonthInfo
                            }
                            3 -> {
                                bean.tongjiInfo?.lastMonthInfo
                            }
                            else -> {
                                null
                            }
                        }

                        // The gift-giver row appears only for pos 0, and the broadcast-days row
                        // only for the other tabs.
                        findViewById<LinearLayout>(R.id.songlirenshu_layout).visibility = if (bean.pos > 0) View.GONE else View.VISIBLE
                        findViewById<LinearLayout>(R.id.kaibo_tianshu_layout).visibility = if (bean.pos > 0) View.VISIBLE else View.GONE

                        // The amounts go through AppUtil.formatPrice, while the counts below use
                        // plain toString.
                        findViewById<TextViewApp>(R.id.fangjian_liushui_text).text =
                            if (data != null) AppUtil.formatPrice(data.chatRoomSum) else "--"
                        findViewById<TextViewApp>(R.id.zhuboshouru_text).text =
                            if (data != null) AppUtil.formatPrice(data.zbsr) else "--"
                        findViewById<TextViewApp>(R.id.kaiboshichang_text).text =
                            if (data != null) AppUtil.formatPrice(data.kbSc) else "--"

                        findViewById<TextViewApp>(R.id.songlirenshu_text).text =
                            if (data != null) data.giveNumber.toString() else "--"
                        findViewById<TextViewApp>(R.id.kaibotianshu_text).text =
                            if (data != null) AppUtil.formatPrice(data.kbTs) else "--"

                        findViewById<TextViewApp>(R.id.fei_gonghui_liushui).text =
                            if (data != null) AppUtil.formatPrice(data.noGuildSum) else "--"

                        findViewById<TextViewApp>(R.id.xianshiliwu_liushui_text).text =
                            "4"
                        findViewById<TextViewApp>(R.id.xiaofeirenshu_text).text =
                            if (data != null) data.consumptionNumber.toString() else "--"

                        findViewById<TextViewApp>(R.id.shoulirenshu_text).text =
                            if (data != null) data.receiveGiftsNumber.toString() else "--"
                        findViewById<TextViewApp>(R.id.paidangrenshu_text).text =
                            if (data != null) data.gearNumber.toString() else "--"
                        findViewById<TextViewApp>(R.id.zhuchirenshu_text).text =
                            if (data != null) data.directNumber.toString() else "--"

                        findViewById<TextViewApp>(R.id.shua_quanmairenshu_text).text =
                            "9"
                        findViewById<TextViewApp>(R.id.quanmai_jine_text).text =
                            "10"

                        // When the statistics are already loaded, the click only toggles expansion
                        // locally. Otherwise the fast-click check keeps double taps from sending
                        // duplicate detail requests.
                        findViewById<LinearLayout>(R.id.info_tip_layout).setOnClickListener {
                            if (bean.tongjiInfo != null) {
                                bean.isSelectBase = !bean.isSelectBase
                                adapter?.notifyDataSetChanged()
                            } else {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                //  请求网络获取详细数据
                                requestTongjiRoomInfo(bean)
                            }
                        }
                    }
                }
            }//  end initView

        }//  end object

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            //  item 条目点击监听器
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }//  end onItemClickListener
        })

        //  设置布局管理器，垂直线性列表
        val manager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }
        // Change animations take zero time, so rows rebound by the notify calls update in place.
        recyclerView.itemAnimator?.changeDuration = 0
        //  添加布局管理器到 RecyclerView中
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    //  --------------------  请求   ---------------------

    internal fun requestTongjiRoomInfo(info: DataInfoBean) {
        // Called only for beans whose tongjiInfo is null. The dialog covers the request, and the
        // row expands only after the data arrives.
        mContext.showDialogLoading(true)
        val action = BaseRequestUtil.httpApi.gonghuiTongjiRoomInfo(info.guildId, info.chatRoomId)
        BaseRequestUtil.requestApiEntity(
            action, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Unlike the list request, no refresh layout is passed here, and the extra
                    // argument is 1.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, null, 1)
                    // A null payload leaves the bean untouched. Otherwise the statistics are
                    // cached on the bean and the expanded flag flips, so a collapsed row opens and
                    // later clicks toggle it without a network call.
                    t.data?.run {
                        info.tongjiInfo = this
                        info.isSelectBase = !info.isSelectBase
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    // tongjiInfo stays null on error, so the next click on the header tries the
                    // request again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianTongjiListFragment, errorInfo, null, 1)
                }
            })
    }
}
