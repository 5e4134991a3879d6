/*
 * Confirm callback that sends tichuFangjian with the fragment's chatRoomId and objectId as
 * toUserId, both as strings, and hands the reply to TichuFangjianObserver. No loading dialog is
 * shown before the request.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 踢出房间
 */
class TichuFangjianDismissListener(val fragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = fragment.chatRoomId.toString()
        info.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.tichuFangjian(info), fragment.mContext, fragment,
            TichuFangjianObserver(this, fragment.mContext))
    }
}
