/*
 * Shows a guild receivables summary for one objectId: four header totals plus a vertical list
 * whose rows come from mList. The root layout is built lazily, either in onCreateView when the
 * fragment is already visible or in setUserVisibleHint the first time it becomes visible. initView
 * wires pull-to-refresh, load-more and the record link to requestData. requestData fills the
 * header through initViewDataInfo on success. mList and mAdapter are shared by the adapter and the
 * paging helper initViewData.
 */
package dravadex.hzy.app.gonghui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerActivity

/**
 * 公会应收统计列表页面
 */
class GonghuiYingshouTongjiListFragment : BaseFragment() {

    /**
     * Gives the refresh layout to the base class as the view for its empty and loading states.
     * mView must already be inflated, or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.srl)
    }

    companion object {

        /**
         * Puts both values into the arguments Bundle so they survive fragment re-creation;
         * onCreate reads them back, and entryType defaults to 0.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiYingshouTongjiListFragment {
            val fragment = GonghuiYingshouTongjiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType = 0  //页面进入类型
    private var objectId = 0  //用于条件查询ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay 0, so the summary request is then made with objectId
        // 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    /**
     * Scrolls the list to the top and starts a refresh, but only after the root layout exists and
     * pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {


            mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header's max drag rate is set to 1 only around autoRefresh(0) and restored to
            // 2.5 straight after, so manual pulls keep the larger rate.
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * The root layout is built the first time the fragment becomes visible, and only if the base
     * view exists. Later visibility changes do nothing because isInitRoot is then true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the layout is built here
        // instead of waiting for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)

        // mList is passed as the same list object, so the adapter's list[position] reads exactly
        // what initViewData adds or clears.
        mAdapter=initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull restarts from page 1 through requestData's default isFirst = true.
                requestData()
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more passes false, so pageNum is kept rather than reset to 1.
                requestData(false)
            }
        })

        mView.findViewById<TextViewApp>(R.id.sangeyue_jilu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Rapid repeated taps are dropped, so only one ViewPagerActivity opens per burst.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens ViewPagerActivity with 50 and the same objectId that the summary request
                // uses.
                ViewPagerActivity.newInstance(mContext as Context, 50, objectId)
           }
        })
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Cleared on the first onResume after the root layout exists, and it stays false after
        // that.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Same path as initData: full-page loading view, then a first-page request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * An empty list gets the full-page loading view; otherwise a loading dialog is shown, but only
     * while the user can see the fragment. isFirst is then passed on unchanged.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * isFirst only resets pageNum. The summary call depends on objectId alone. On success the
     * common handler runs with no refresh layout and the header is filled; on failure errorInfo
     * goes to the common error handler.
     */
    fun requestData(isFirst: Boolean = true) {

        //网络请求
        if (isFirst) {
            pageNum = 1
        }
        val observable = BaseRequestUtil.httpApi.gonghuiTongjiYingshouInfo(objectId)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYingshouTongjiListFragment, null)
                val pageInfoData= t.data
                // A response with null data leaves the header showing the values from the previous
                // load.
                if (pageInfoData != null) {
                      initViewDataInfo(pageInfoData)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiYingshouTongjiListFragment, errorInfo, null)
            }
        })

        mList.clear()
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * sumPrice, sumPriceByToDay and sumSr go through AppUtil.formatPrice, while sumMember is shown
     * as a plain number. mView must be non-null.
     */
    private fun initViewDataInfo(info: DataInfoBean) {
        mView!!.findViewById<TextViewApp>(R.id.gonghui_zongliushui_text).text = AppUtil.formatPrice(info.sumPrice)
        mView!!.findViewById<TextViewApp>(R.id.gonghui_zongrenshu_text).text = info.sumMember.toString()
        mView!!.findViewById<TextViewApp>(R.id.gonghui_jinri_liushui_text).text = AppUtil.formatPrice(info.sumPriceByToDay)
        mView!!.findViewById<TextViewApp>(R.id.gonghui_shouru_text).text = AppUtil.formatPrice(info.sumSr)


    }

    /**
     * Appends one page and advances pageNum. Example with total 25: pages of 10 and 10 give 20
     * rows and more to load; a page of 5 gives 25 ≥ 25, so this is the last page and load-more is
     * disabled. An empty page also ends paging, even when fewer than total rows are loaded.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val startPos = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the new range from startPos is announced, so rows already shown are not
            // rebound.
            mAdapter?.notifyItemRangeInserted(startPos, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //是否最后一页
        isLastPage = if (mList.isEmpty() || mList.size >= total || data.isEmpty()) {
            true
        } else {
            false
        }
        //没有更多数据时禁用上拉加载
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }

    /**
     * The one list behind the adapter; after any change to it a notify call is needed for the
     * RecyclerView to show the change.
     */
    private val mList = arrayListOf<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Builds the row adapter over list and sets up a vertical LinearLayoutManager. clipToPadding
     * is turned off so rows can draw into the padding area. The adapter is returned so initView
     * can keep it in mAdapter.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val space = AppUtil.dp2px(8f)

        val loadMoreAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_yingshou_tongji_list,
                list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    //内容数据对象
                    val itemBean = list[position]
                   item.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                    item.findViewById<TextViewApp>(R.id.name_text).text = "主播昵称"
                    item.findViewById<TextViewApp>(R.id.jinri_shichang_text).text = FormatTimeUtil.formatTimeMsToHMSChina(11130 * 1000L)
                    item.findViewById<TextViewApp>(R.id.zuori_shichang_text).text = FormatTimeUtil.formatTimeMsToHMSChina(11130 * 1000L)
                    item.findViewById<TextViewApp>(R.id.jinri_liushui_text).text = AppUtil.formatPrice(1200.0)
                    item.findViewById<TextViewApp>(R.id.zuori_liushui_text).text = AppUtil.formatPrice(1300.0)
                    item.findViewById<ImageView>(R.id.kaibo_tip_img).visibility = View.VISIBLE
                    // The tip image is always visible; it is selected on even positions (0, 2, 4…)
                    // and not on odd ones.
                    item.findViewById<ImageView>(R.id.kaibo_tip_img).isSelected= position % 2== 0
                }
            }
        }
        loadMoreAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

        })
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 removes the cross-fade when notifyDataSetChanged rebinds rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = loadMoreAdapter
        return loadMoreAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_yingshou_tongji_list
    }
}
