/*
 * Blocks the user shown in a UserInfoDialogFragment when the confirm choice is made. It shows a
 * loading dialog, builds a request body with the target id and sends laheiPerson, leaving the
 * reply to JoinBlacklistObserver.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 加入黑名单
 */
class JoinBlacklistDismissListener(val fragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(info), fragment.mContext, fragment,
            JoinBlacklistObserver(this, fragment.mContext))
    }
}
