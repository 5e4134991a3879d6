/*
 * Handles the server reply after a room-close confirmation made through the dialog passed in as
 * the listener. On success it runs the shared success handling with mode 1, shows the server
 * message centred, and removes the confirmed row from the fragment's list.
 */
package dravadex.hzy.app.gonghui

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class GonghuiFangjianGuanliListFragmentGuanbiConfirmObserver(private val listener: GonghuiFangjianGuanliListFragmentGuanbiDialog, activity: BaseActivity)
    : HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        showToastCenterText(mContext, t.msg)
        // The row is removed by the position stored in the dialog, so the list must not have
        // shifted since the dialog opened.
        listener.fragment.mList.removeAt(listener.position)
        listener.fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }

}
