/*
 * Handles the response to a request tied to a JiechujinyanDismissListener and reaches the dialog
 * through that listener's fragment. On success it runs the shared helper, shows the server message
 * and dismisses the dialog. On failure it passes the error to errorInfoCommon.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * description：解除禁言 观察者
 */
class JiechujinyanObserver (private val listener: JiechujinyanDismissListener,activity: BaseActivity) : HttpObserver<Any>(activity) {
    override fun next(t: BaseResponse<Any>) {
        listener.fragment.activity?.apply {
            // Returning when the fragment is detached keeps dismiss from running on a dialog that
            // is already gone.
            if (!listener.fragment.isAdded) return
            BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
            (mContext as Activity).showToastCenterText(t.msg)
            listener.fragment.dismiss()
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
