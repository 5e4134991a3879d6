/*
 * Receives the result of a guild member list request for GonghuiChengyListFragment. Success and
 * failure both go first to shared request helpers, together with the fragment's srl refresh
 * layout. On success, the members and total are then handed to the fragment's initViewData.
 */
package dravadex.hzy.app.gonghui

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.R

class RequestDataObserver(
    private val fragment: GonghuiChengyListFragment,
    private val isFirst: Boolean,
    activity: BaseActivity
) : HttpObserver<ArrayList<PersonInfoBean>>(activity) {
    /**
     * isFirst is passed through, so initViewData can tell a first load from a later page.
     */
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment,
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        )
        // A response with null data stops after the shared handling, and the fragment's list is
        // left as it was.
        t.data?.let {
            fragment.initViewData(isFirst, t.total, it)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            fragment,
            errorInfo,
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        )
    }
}
