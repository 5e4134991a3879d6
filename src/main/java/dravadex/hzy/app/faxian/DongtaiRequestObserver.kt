/*
 * Handles the feed list response for a DongtaiListFragment. On success it runs the common response
 * handling with the fragment's srl view, then passes isFirst, the total and the items to
 * initViewData. On error it hands the message and that same view to the common error handler.
 */
package dravadex.hzy.app.faxian

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.R

class DongtaiRequestObserver(
    private val fragment: DongtaiListFragment,
    private val isFirst: Boolean,
    activity: BaseActivity,
) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    override fun next(data: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById(R.id.srl))
        val list = data.data
        // A null data list skips initViewData, so the fragment keeps the items it already shows.
        if (list != null) {
            fragment.initViewData(isFirst, data.total, list)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById(R.id.srl))
    }
}
