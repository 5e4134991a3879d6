/*
 * Handles the reply to a request made by RemoveGuanliyuanListener, reading both the fragment and
 * info from that listener. On success, while the fragment is attached, it shows the server
 * message, clears isAdmin on the cached current-user record and makes the fragment reload.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RemoveGuanliyuanObserver constructor(private val listener: RemoveGuanliyuanListener, activity: BaseActivity): HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        if (listener.fragment.activity!=null&&listener.fragment.isAdded) {
            BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
            (mContext as Activity).showToastCenterText(t.msg)
            // The flag is changed in memory before requestData(), so the record shows the user as
            // non-admin even if the reload is slow or fails.
            listener.info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin = 0
            listener.fragment.requestData()
        }
    }

    override fun error(errorInfo: String?) {
        // On error, isAdmin stays as it was and no reload is made.
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
