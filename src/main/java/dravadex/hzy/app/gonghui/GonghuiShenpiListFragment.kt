/*
 * Shows a paged, pull-to-refresh list of applications for the given objectId and lets the user
 * approve or reject the ones still pending. withArgs stores the arguments, onCreate reads them
 * back, and the list is built only once the page is visible. requestData then fetches pages
 * through requestList, and initViewData merges them into mList, the list the adapter draws. A
 * row's approve or reject button opens a confirm dialog, calls requestShenpi and reloads from page
 * 1. Subclasses change the row label and both endpoints by overriding getTipName, requestList and
 * requestShenpi.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import rx.Observable
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 公会审批: 入会申请 / 主播签约申请 (type 0 待处理, 1 历史)
 */
open class GonghuiShenpiListFragment : BaseFragment() {

    companion object {
        /**
         * isZhubo defaults to false, so the list request sends 0 for that flag unless the caller
         * asks otherwise.
         */
        fun newInstance(objectId: Int, type: Int, isZhubo: Boolean = false): GonghuiShenpiListFragment =
            GonghuiShenpiListFragment().apply { withArgs(objectId, type, isZhubo) }
    }

    protected var objectId = 0
    protected var type = 0
    private var isZhubo = false
    /**
     * The same instance is handed to the adapter, so it is only ever cleared and refilled, never
     * replaced.
     */
    private val mList = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Call this before the fragment is created, because onCreate copies these three values into
     * the fields that every request reads.
     */
    fun withArgs(objectId: Int, type: Int, isZhubo: Boolean = false) {
        val bundle = Bundle()
        bundle.putInt("objectId", objectId)
        bundle.putInt("type", type)
        bundle.putBoolean("isZhubo", isZhubo)
        arguments = bundle
    }

    open fun getTipName() = if (isZhubo) "签约申请" else "入会申请"

    /**
     * isZhubo becomes 1 or 0, and an empty keyWord is sent as null rather than as "". pageNum is
     * read when the Observable is built, so requestData must set it first.
     */
    open fun requestList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>> =
        BaseRequestUtil.httpApi.gonghuiShenpiList(objectId, type, if (isZhubo) 1 else 0, keyWord.ifEmpty { null }, pageNum)

    /**
     * status comes from the row buttons: 1 for approve, 2 for reject.
     */
    open fun requestShenpi(info: PersonInfoBean, status: Int): Observable<BaseResponse<Any>> =
        BaseRequestUtil.httpApi.shenpiGonghuiShenqing(objectId, info.userId, status)

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    /**
     * Looked up on every call, so this returns null until mView exists.
     */
    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            type = getInt("type")
            isZhubo = getBoolean("isZhubo")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root now only if the page is already showing; otherwise setUserVisibleHint
        // builds it the first time the page is shown.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing before the view exists or while the page is hidden.
        if (!isInitView() || !isVisibleToUser) return
        //切回时重新请求, 待处理页的审批会进入历史页
        if (isInitRoot()) requestData(true) else initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener { requestData(true) }
        // Load-more passes false, so the next page is appended instead of replacing the list.
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_shenpi_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.apply {
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(info.headIcon)
                    findViewById<TextViewApp>(R.id.name_message).text = info.nickname ?: ""
                    findViewById<TextViewApp>(R.id.content_message).text = "(ID:${info.recodeCode})  ${getTipName()}"
                    findViewById<TextViewApp>(R.id.time_message).text = timToLong(info.createTime).toSumTime()
                    // Status 0 shows both action buttons and hides the result label; any other
                    // status does the reverse.
                    findViewById<TextViewApp>(R.id.tongyi_text).visibility = if (info.status == 0) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.jujue_text).visibility = if (info.status == 0) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.jieguo_tip_text).visibility = if (info.status == 0) View.GONE else View.VISIBLE
                    // Any non-zero status other than 1 reads as rejected, so status 2 shows 已拒绝.
                    findViewById<TextViewApp>(R.id.jieguo_tip_text).text = if (info.status == 1) "已同意" else "已拒绝"
                    // The listeners are set again on every bind so they capture this row's info
                    // and not that of a recycled row.
                    findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener { shenpiTip(info, 1) }
                    findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener { shenpiTip(info, 2) }
                }
            }
        }
        mAdapter = adapter
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // Shows the loading state before the first page, and retry goes through the same path.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Before the root is built, the search is skipped; the first load will read the current
        // keyWord anyway.
        if (isInitRoot()) requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean) {
        // Resets to page 1 before requestList reads pageNum.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(requestList(), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, mView.findViewById(R.id.srl))
                // When data is null, only the common success handling runs and the list is left as
                // it was.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Advanced after every successful page, so a first load leaves pageNum at 2 for the next
        // load-more.
        pageNum++
        if (isFirst) mList.clear()
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) showEmptyNoDataView()
        // With total 25, a first page of 20 gives 20 < 25, so load-more stays on. A second page of
        // 5 reaches 25 >= 25 and stops it. An empty page also stops it, even if total was larger.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
    }

    private fun shenpiTip(info: PersonInfoBean, status: Int) {
        // Drops rapid repeat taps so two dialogs do not open.
        if (AppUtil.isFastClick()) return
        val dialog = AppTipDialogFragment.newInstance(if (status == 1) "确定通过${getTipName()}吗？" else "确定拒绝${getTipName()}吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiAny(requestShenpi(info, status), mContext, this@GonghuiShenpiListFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiShenpiListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // Reloads from page 1 after success, so the handled item drops out of the
                        // pending list and its status is refreshed.
                        requestData(true)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiShenpiListFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
