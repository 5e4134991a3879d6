/*
 * Handles the reply to the jinyanYonghu request started by JinyanDismissListener, reaching the
 * dialog fragment through that listener's fragment property. On success it runs the shared success
 * handling, shows the server message and dismisses the fragment. Failures go to the shared error
 * handler.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class JinyanObserver constructor(private val listener: JinyanDismissListener, activity: BaseActivity): HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        // The reply may arrive after the dialog has closed; then nothing runs, not even the shared
        // success handling.
        if (listener.fragment.activity!=null&&listener.fragment.isAdded) {
            BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
            (mContext as Activity).showToastCenterText(t.msg)
            listener.fragment.dismiss()
        }
    }

    override fun error(errorInfo: String?) {
        // Unlike next, this runs whether or not the fragment is still attached.
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
