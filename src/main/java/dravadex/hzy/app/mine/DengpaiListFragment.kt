/*
 * Shows the user's lightboards (灯牌) as two vertical lists: a top list holding the entry currently
 * worn, and a paged main list below it. Both RecyclerViews get the same adapter setup through
 * initMainRecyclerAdapter and are bound to the fragment-owned lists mListPeidai and mList.
 * requestData sends two independent requests, one per list. Each response refills its list and
 * notifies its adapter. Wear, unwear and delete buttons on the main list call their own endpoints,
 * and on success these reload everything from page 1. Loading starts through initRootLayout only
 * once the fragment is visible and isInitRoot reports false.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import rx.Observable

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 * 我的灯牌-灯牌列表
 */
class DengpaiListFragment : BaseFragment() {
    /**
     * Filled from the "entryType" argument in onCreate; stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0//进入方式

    companion object {
        /**
         *
         * @param entryType 进入方式
         * @return
         */
        fun newInstance(entryType: Int = 0) = DengpaiListFragment().apply {
            // The value is stored under the key "entryType", which onCreate reads back, so it is
            // kept when the framework recreates the fragment from its arguments.
            val args = Bundle()
            args.putInt("entryType", entryType)
            arguments = args
        }
    }

    override fun getLayoutId() = R.layout.mine_fragment_dengpai_list

    override fun getEmptyLayout(): View? {
        // Hands the base class the SmartRefreshLayout; mView must already be inflated, or the !!
        // throws.
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    //点击底部刷新按钮
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can arrive before the view exists, hence the guard. The isInitRoot check
        // means later visibility changes do not reload data.
        if (!isInitView()) return
        //界面显示,数据没有加载，才加载数据
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created, so
        // setUserVisibleHint will not trigger the first load.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view),
            false
        )
        // Pull-down refresh restarts from page 1; load-more keeps the current pageNum and appends
        // the next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        // Pushes the content down by the status bar height so the header sits below the status
        // bar.
        mView.findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的灯牌")
        //初始化主要灯牌列表
        mView.findViewById<RecyclerView>(R.id.recycler_view)
            .run {
                // Both lists share one adapter builder; the flag true for the worn list hides
                // every action button in its rows.
                mAdapter = initMainRecyclerAdapter(this,mList,false)
            }
        //初始化已经佩戴灯牌
        mView.findViewById<RecyclerView>(R.id.recycler_view_peidai)
            .run {
                mAdapterPeidai = initMainRecyclerAdapter(this,mListPeidai,true)
            }
    }

    override fun initData() {
        // Calls requestData with its default isFirst = true, so the first load starts at page 1.
        showEmptyLoading()
        this.requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Set to false on each resume after the root is initialised.
        isFirstResume = false

    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise nothing is
        // requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Both lists are passed by reference to their adapters, so code changes them in place and then
     * calls notify; replacing the list objects would detach the adapters.
     */
    private val mList = ArrayList<DataInfoBean>()
    private val mListPeidai = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterPeidai: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The two requests run at the same time and may finish in either order. Each callback calls
     * nextInfoCommon on srl separately. pageNum is reset only for a first load. The main list is
     * requested 10 entries per page.
     */
    fun requestData(isFirst:Boolean = true) {
        if (isFirst) pageNum = 1
        //请求已佩戴灯牌
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().dengpaiInfoPeidaiz(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext as BaseActivity) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment,
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl))

                    if (t.data != null) {
                        initViewDataInfo(t.data!!)
                    } else {
                        // A null body means nothing is worn, so the top list is emptied instead of
                        // keeping a stale entry.
                        mListPeidai.clear()
                        mAdapterPeidai?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DengpaiListFragment,
                        errorInfo,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
        //请求灯牌列表
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().dengpaiList(pageNum,10),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext as BaseActivity) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment,
                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                    // A null list body leaves mList and pageNum unchanged, so the next load-more
                    // asks for the same page again.
                    if (t.data != null) {
                        initViewData(isFirst, t.total, t.data!!)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DengpaiListFragment,
                        errorInfo,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })

    }

    private fun initViewDataInfo(info: DataInfoBean){
        // The worn list holds at most one entry and is replaced as a whole on each response.
        mListPeidai.clear()
        mListPeidai.add(info)
        mAdapterPeidai?.notifyDataSetChanged()
    }

    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Advanced only after a page arrives. Example: a first load requests page 1 and leaves
        // pageNum at 2, so the next load-more asks for page 2.
        pageNum++
        if (isFirst)
            mList.clear()
        // Captured before addAll so the insert notice starts at the first new row. Example: with
        // 10 rows and 10 more arriving, it reports 10 items inserted at index 10.
        val currentInsertIndex = mList.size
        mList.addAll(data)
            if(isFirst) {
                mAdapter?.notifyDataSetChanged()
            }else {
                mAdapter?.notifyItemRangeInserted(currentInsertIndex, data.size)
            }

        // Shows the separate no-data tip for the main list only; the worn list has no such tip.
        if (mList.isEmpty()) {
            mView!!.findViewById<LinearLayout>(R.id.no_data_tip_layout_dengpai).visibility = View.VISIBLE
        } else {
            mView!!.findViewById<LinearLayout>(R.id.no_data_tip_layout_dengpai).visibility = View.GONE
        }
        // With total 23, pages of 10 bring the size to 10, then 20, then 23, and 23 >= 23 ends
        // paging. An empty page also ends paging even if total claims more, and so does an empty
        // list.
        isLastPage = (mList.isEmpty() || mList.size >= total) || data.isEmpty()
        // Load-more is switched off on the last page, so the listener that calls
        // requestData(false) cannot fire again until a refresh.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }
    /**
     * 初始化灯牌列表
     * recyclerView 控件
     * list 列表数据
     * isFromPeidai 是否是已佩戴灯牌列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        isFromPeidai: Boolean
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Both RecyclerViews sit inside a NestedScrollView, so they give up their own nested
        // scrolling and the outer view scrolls them.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_dengpai_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        // Reads from the captured list, which is the same object the adapter was
                        // built with, so positions match.
                        val bean = list[position]
                        findViewById<CircleImageView>(R.id.head_img).setCircleImageUrl(bean.headIcon)
                        findViewById<TextViewApp>(R.id.name_text).text = bean.hostUserNickName
                        // Selection state is on for any non-zero hostUserSex, which lets the name
                        // text take its selected-state styling.
                        findViewById<TextViewApp>(R.id.name_text).isSelected = (bean.hostUserSex != 0)
                        // The live indicator is shown only when chatRoomStatus is exactly 1.
                        findViewById<ImageView>(R.id.zhibozhong_tip_img_dp).visibility = if (bean.chatRoomStatus == 1) View.VISIBLE else View.GONE
                        //等级背景配置
                        val bgReturn = ModuleUtil.getGradeBgRes(bean.lightBoardGrade)
                        findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(bgReturn)

                        findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = bean.lightBoardGrade.toString()

                        findViewById<TextViewApp>(R.id.name_tip_text_fst).text = bean.lightBoardName
                        findViewById<TextViewApp>(R.id.id_tip_text).text = "房间ID:${bean.chatRoomThirdId}"
                        findViewById<TextViewApp>(R.id.peidai_tip_text).text = "佩戴"
                        findViewById<TextViewApp>(R.id.yipeidai_tip_text).text = "已佩戴"
                        findViewById<TextViewApp>(R.id.shanchu_tip_text).text = "删除"
                        // Rows are recycled, so each branch sets all three buttons explicitly. In
                        // the main list exactly one of wear or worn is visible, chosen by isUse ==
                        // 0, and delete is always visible.
                        if(isFromPeidai) {//来自佩戴
                            findViewById<TextViewApp>(R.id.peidai_tip_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.yipeidai_tip_text).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.shanchu_tip_text).visibility = View.GONE
                        }else {//列表，非佩戴
                            findViewById<TextViewApp>(R.id.peidai_tip_text).visibility = if(bean.isUse==0) View.VISIBLE else View.GONE
                            findViewById<TextViewApp>(R.id.yipeidai_tip_text).visibility = if(bean.isUse==0) View.GONE else View.VISIBLE
                            findViewById<TextViewApp>(R.id.shanchu_tip_text).visibility = View.VISIBLE
                        }

                        // Listeners are set again on every bind so they capture the row's current
                        // bean. isFastClick drops rapid repeat taps.
                        findViewById<TextViewApp>(R.id.peidai_tip_text).setOnClickListener {//佩戴
                            if(AppUtil.isFastClick()) return@setOnClickListener

                            requestPeidai(bean)
                        }

                        // After confirmation, requestPeidai sees isUse != 0 for this row and so
                        // calls the cancel endpoint.
                        findViewById<TextViewApp>(R.id.yipeidai_tip_text).setOnClickListener {//取消佩戴
                            if(AppUtil.isFastClick()) return@setOnClickListener
                            AppTipDialogFragment.newInstance(
                                "确定取消佩戴灯牌吗？"
                            ).apply {
                                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        requestPeidai(bean)
                                    }
                                }
                            }.show(
                                mContext.supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }

                        // Deletion runs only from the dialog's confirm callback; dismissing the
                        // dialog sends nothing.
                        findViewById<TextViewApp>(R.id.shanchu_tip_text).setOnClickListener {//删除
                            if(AppUtil.isFastClick()) return@setOnClickListener
                            AppTipDialogFragment.newInstance(
                                "您确定要删除该灯牌吗？删除后不可恢复"
                            ).apply {
                                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        requestDeleteData(bean)
                                    }
                                }
                            }.show(
                                mContext.supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        // initView calls this builder once per RecyclerView, so each list gets one vertical layout
        // manager and one divider decoration.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)//线条宽度
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)//线条颜色
                .build()
        )

        // A zero change duration turns off the cross-fade when rows are rebound after
        // notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    //佩戴或取消佩戴
    internal fun requestPeidai(info: DataInfoBean) {
        // Wears the entry or takes it off, chosen by isUse: non-zero calls quxiaoDengpai and 0
        // calls peidaiDengpai. Both send lightBoardId as a string. On success the server message
        // is shown as a toast, and both lists reload from page 1 so the isUse flags and the worn
        // list are refreshed.
        mContext.showDialogLoading(true)
        val mApi: Observable<BaseResponse<Any>>
        val body = BaseRequestBody.ChatRoomInfo()
        body.lightBoardId = info.lightBoardId.toString()
        if(info.isUse != 0)
            mApi =BaseRequestUtil.getHttpApi().quxiaoDengpai(body)
        else
            mApi =BaseRequestUtil.getHttpApi().peidaiDengpai(body)

        BaseRequestUtil.requestApiAny(mApi,
            mContext,
            this,
            object : HttpObserver<Any>(mContext as BaseActivity) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment,
                        null, 1)
                    mContext.showToastCenterText(t.msg)
                    requestData(true)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DengpaiListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }
    //删除灯牌
    internal fun requestDeleteData(info: DataInfoBean) {
        // Deletes the entry by lightBoardId behind a loading dialog. On success it shows the
        // server message and reloads both lists from page 1, so a deleted worn entry also leaves
        // the top list.
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.lightBoardId = info.lightBoardId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().deleteDengpai(body),
            mContext,
            this,
            object : HttpObserver<Any>(mContext as BaseActivity) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengpaiListFragment,
                        null, 1)
                    mContext.showToastCenterText(t.msg)
                    requestData(true)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DengpaiListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }
}
