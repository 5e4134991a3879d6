/*
 * On confirm, shows a loading dialog and sends a laheiPerson request for the user shown by the
 * UserInfoDialogFragment it holds. On success it hands the result to the shared nextInfoCommon
 * helper, shows the server message and sets the fragment's isShield to 1. On failure only
 * errorInfoCommon runs.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * description：拉黑DismissListener
 */
class JiaruheimingdanDismissListener( val fragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        // The request identifies the target by the fragment's objectId converted to a string.
        info.toUserId = fragment.objectId.toString()

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.laheiPerson(info),
                fragment.mContext,
                fragment, object : HttpObserver<JPushBean>(fragment.mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                fragment.activity?.apply {
                    // The reply can arrive after the dialog has gone, so a fragment that is no
                    // longer added is skipped before anything touches it.
                    if (!fragment.isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    // The fragment's isShield becomes 1 here, and the jiechuLahei listener sets it
                    // back to 0.
                    fragment.isShield = 1
                }
            }

            override fun error(errorInfo: String?) {
                // On failure isShield keeps its old value.
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
            }
        })
    }
}
