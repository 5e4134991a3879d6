/*
 * Receives a page of room entries and hands it to the fragment. The refresh layout srl is passed
 * to the shared success and error helpers. isFirst is forwarded so the fragment can tell a first
 * load from a later page.
 */
package dravadex.hzy.app.gonghui

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.R

/*   列表数据请求
* */
class GonghuiFangjianGuanliListFragmentRequestDataObserver(private val fragment: GonghuiFangjianGuanliListFragment, val isFirst: Boolean, activity: BaseActivity)
    : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        // The shared handler runs before the data check, so srl is handled even when no data is
        // returned.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        // A null data field skips initViewData, leaving the current list unchanged.
        t.data?.let {
            fragment.initViewData(isFirst, t.total, it)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }

}
