/*
 * Paged, searchable list of a guild's rooms, where type 0 shows current rooms and any type is
 * passed to the server as it is. The layout is built lazily when visible, and pages are merged
 * into mList by initViewData. Disband, undo-disband, approve and reject all go through confirm,
 * which shows a tip dialog and sends the request only after the user confirms. Each success
 * reloads from page 1 instead of editing rows.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import rx.Observable
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 公会房间管理: 当前房间 (type 0, 解散/取消解散) / 房间申请 (type 1, 通过/拒绝)
 */
class GonghuiFangjianGuanliListFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, type: Int): GonghuiFangjianGuanliListFragment {
            val fragment = GonghuiFangjianGuanliListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var objectId = 0
    private var type = 0
    val isFromDagnqianfangjian get() = type == 0
    val mList = arrayListOf<DataInfoBean>()
    var mAdapter: GonghuiFangjianGuanliListFragmentMainRecyclerAdapter? = null

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave objectId and type at 0, which selects the current-rooms list.
        arguments?.apply {
            objectId = getInt("objectId")
            type = getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens before the view exists or while the page is hidden.
        if (!isInitView() || !isVisibleToUser) return
        //切回时重新请求, 通过的申请会进入当前房间
        if (isInitRoot()) requestData(true) else initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The same mList backs the adapter, so notifyDataSetChanged after edits is enough to
        // redraw it.
        mAdapter = GonghuiFangjianGuanliListFragmentMainRecyclerAdapter(this, mList, AppUtil.dp2px(8f), R.layout.gonghui_item_fangjian_guanli_list, mList)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (isInitRoot()) requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean) {
        // Fresh loads restart at page 1; load-more reuses the pageNum advanced by the previous
        // initViewData.
        if (isFirst) pageNum = 1
        // type goes to the server unchanged, and an empty search keyword is sent as null.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiFangjianList(objectId, type, keyWord.ifEmpty { null }, pageNum),
            mContext, this, GonghuiFangjianGuanliListFragmentRequestDataObserver(this, isFirst, mContext))
    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Each merged page advances pageNum by one.
        pageNum++
        if (isFirst) mList.clear()
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) showEmptyNoDataView()
        // Paging stops when the list is empty, reaches total, or a page adds nothing. For example,
        // with a total of 12 and 10 rows loaded, a page of 2 brings the size to 12 and disables
        // load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
    }

    //解散 (btnType 1) / 取消解散
    fun requestShanchufangjian(msg: String, info: DataInfoBean, position: Int) {
        // Sends action code 1 when info.btnType is 1 and 2 otherwise, so btnType 0 sends 2.
        confirm(msg, BaseRequestUtil.httpApi.jiesanGonghuiFangjian(objectId, info.chatRoomId, if (info.btnType == 1) 1 else 2))
    }

    //房间申请: 1 通过, 2 拒绝
    fun requestTongyiJujueHaoyou(msg: String, info: DataInfoBean, status: Int) {
        // status is sent unchanged together with the guild id and the room's chatRoomId.
        confirm(msg, BaseRequestUtil.httpApi.shenpiGonghuiFangjian(objectId, info.chatRoomId, status))
    }

    /**
     * Shows msg in a confirmation dialog. The observable is passed to requestApiAny only from
     * onConfirmClick, so dismissing without confirming sends nothing.
     */
    private fun confirm(msg: String, observable: Observable<BaseResponse<Any>>) {
        val dialog = AppTipDialogFragment.newInstance(msg)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiAny(observable, mContext, this@GonghuiFangjianGuanliListFragment, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // Reloads from the first page rather than editing one row, so every row
                        // reflects the server after the change.
                        requestData(true)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment, errorInfo, null, 1)
                    }
                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
