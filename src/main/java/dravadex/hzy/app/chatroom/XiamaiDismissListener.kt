/*
 * Handles the confirm of a take-off-mic (抱下麦) prompt. It sends the chat room id and target user id
 * from the UserInfoDialogFragment to xiamai. On success it runs the shared BaseRequestUtil reply
 * handling, shows the server message and closes the fragment.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 抱下麦
 */
class XiamaiDismissListener(val fragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = fragment.chatRoomId.toString()
        info.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.xiamai(info), fragment.mContext, fragment,
            object : HttpObserver<Any>(fragment.mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // The reply can arrive after the dialog has been closed, so nothing touches or
                    // dismisses a detached fragment.
                    if (fragment.activity != null && fragment.isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        fragment.dismiss()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                }
            })
    }
}
