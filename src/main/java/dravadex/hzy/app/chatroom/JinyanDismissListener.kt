/*
 * On confirm, shows a loading dialog and sends the same chatRoomId and objectId body as the
 * listener that calls jiechujinyan, but to httpApi.jinyanYonghu through requestApiEntity.
 * JinyanObserver reaches the fragment back through this listener to dismiss it on success.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

// Mutes the selected user in the chat room once the dialog is confirmed
class JinyanDismissListener constructor(val fragment: UserInfoDialogFragment): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        BaseRequestBody.ChatRoomInfo().let { info->
            info.chatRoomId = fragment.chatRoomId.toString()
            info.toUserId = fragment.objectId.toString()
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.jinyanYonghu(info),fragment.mContext,fragment,JinyanObserver(this,fragment.mContext))
        }
    }
}
