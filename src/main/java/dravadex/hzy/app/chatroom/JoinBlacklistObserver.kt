/*
 * This observer handles the response to a request made through a JoinBlacklistDismissListener, and
 * reaches the dialog fragment through that listener. On success, and only while the fragment is
 * still added, it runs the shared success handling, shows the server message as a toast and sets
 * isShield to 1. Errors go to the shared error handler with no attachment check.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class JoinBlacklistObserver(
    private val listener: JoinBlacklistDismissListener,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        if (listener.fragment.activity != null && listener.fragment.isAdded) {
            BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
            mContext.showToastCenterText(t.msg)
            listener.fragment.isShield = 1
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
