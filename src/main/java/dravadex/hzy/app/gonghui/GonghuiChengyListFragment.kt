/*
 * Paged, searchable list of a guild's members, where entryType picks which set the server returns.
 * The layout is built lazily when visible, pages are requested by pageNum, and results are merged
 * into mList through initViewData. The add-admin, remove-admin and kick calls share requestAction,
 * which on success drops the affected row locally instead of reloading. mList is both the
 * adapter's data and the list those handlers edit.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.R
import rx.Observable

/**
 * 公会成员列表: 全部成员(踢出) / 管理员(移除管理) / 设置管理(添加管理) / 独家成员
 */
class GonghuiChengyListFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_PERSON_ALL = 0 //成员(只看)
        const val ENTRY_TYPE_PUTONGCY = 1 //成员管理, 可踢出
        const val ENTRY_TYPE_FANGZHU = 2 //管理员, 会长可移除
        const val ENTRY_TYPE_ADD_GUANLI = 3 //设置管理, 非管理成员
        const val ENTRY_TYPE_DUJIACY = 4 //独家签约成员

        /**
         * All four values travel in the arguments bundle and are read back in onCreate, so they
         * survive fragment re-creation.
         */
        fun newInstance(objectId: Int, entryType: Int, gonghuiHuizhangId: Int = 0, isAdmin: Int = 0): GonghuiChengyListFragment {
            val fragment = GonghuiChengyListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("gonghuiHuizhangId", gonghuiHuizhangId)
            bundle.putInt("isAdmin", isAdmin)
            fragment.arguments = bundle
            return fragment
        }
    }

    var objectId = 0
    var gonghuiHuizhangId = 0
    var isAdmin = 0
    private var entryType = 0
    val mList = arrayListOf<PersonInfoBean>()
    var mAdapter: MainRecyclerAdapter? = null

    /**
     * Each check compares entryType with one constant, so exactly one is true for each of the five
     * defined types.
     */
    fun isFromPersonAllList() = entryType == ENTRY_TYPE_PERSON_ALL
    fun isFromPutongcyList() = entryType == ENTRY_TYPE_PUTONGCY
    fun isFromFangzhuList() = entryType == ENTRY_TYPE_FANGZHU
    fun isFromAddGuanli() = entryType == ENTRY_TYPE_ADD_GUANLI
    fun isFromDujiacyuList() = entryType == ENTRY_TYPE_DUJIACY

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    /**
     * The SmartRefreshLayout is handed to the base class as the area for empty and loading views.
     */
    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            gonghuiHuizhangId = getInt("gonghuiHuizhangId")
            isAdmin = getInt("isAdmin")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reacts only once the view exists and the page turns visible.
        if (!isInitView() || !isVisibleToUser) return
        //切回时重新请求, 其他页的操作会改变本页成员
        if (isInitRoot()) requestData(true) else initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        @Suppress("UNCHECKED_CAST")
        mAdapter = MainRecyclerAdapter(this, mList, R.layout.gonghui_item_chengyuan_list, mList as MutableList<PersonInfoBean?>)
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
        // Search input is ignored until the root layout exists; later requests still read keyWord.
        if (isInitRoot()) requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean) {
        // A first-page request resets pageNum to 1, while load-more keeps the value left by the
        // last initViewData.
        if (isFirst) pageNum = 1
        // Server list types are 1 for admins, 2 for non-admin members and 3 for exclusive members.
        // The plain and managed member lists both ask for 0.
        val type = when (entryType) {
            ENTRY_TYPE_FANGZHU -> 1
            ENTRY_TYPE_ADD_GUANLI -> 2
            ENTRY_TYPE_DUJIACY -> 3
            else -> 0
        }
        // An empty search keyword is sent as null.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiChengyuanList(objectId, type, keyWord.ifEmpty { null }, pageNum),
            mContext, this, RequestDataObserver(this, isFirst, mContext))
    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum advances after every merged page, so the next load-more asks for the following
        // one.
        pageNum++
        if (isFirst) mList.clear()
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) showEmptyNoDataView()
        // This is the last page once the list is empty, holds total rows, or a page came back
        // empty. For example, with a total of 25 and pages of 10, the third page brings the size
        // to 25 and load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
    }

    fun requestAddGuanli(info: PersonInfoBean, position: Int) {
        requestAction(BaseRequestUtil.httpApi.gonghuiAddGuanli(objectId, info.userId), position)
    }

    fun requestDeleteGuanli(info: PersonInfoBean, position: Int) {
        requestAction(BaseRequestUtil.httpApi.gonghuiDeleteGuanli(objectId, info.userId), position)
    }

    fun requestTichuGonghui(info: PersonInfoBean, position: Int) {
        requestAction(BaseRequestUtil.httpApi.gonghuiTichu(objectId, info.userId), position)
    }

    //操作成功后该成员不再属于本列表
    private fun requestAction(observable: Observable<BaseResponse<Any>>, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // position was captured when the action started. The bounds check skips removal if
                // the list has since shrunk below it.
                if (position in mList.indices) mList.removeAt(position)
                mAdapter?.notifyDataSetChanged()
                // Removing the last member shows the no-data view without another request.
                if (mList.isEmpty()) showEmptyNoDataView()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiChengyListFragment, errorInfo, null, 1)
            }
        })
    }
}
