/*
 * On confirm, shows a loading dialog, fills a ChatRoomInfo body with the host fragment's
 * chatRoomId and objectId as text, and sends it through httpApi.jiechujinyan with requestApiAny. A
 * JiechujinyanObserver is given this listener and the fragment's context to handle the reply.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

// Lifts the chat room mute on the selected user once the dialog is confirmed
class JiechujinyanDismissListener constructor(val fragment: UserInfoDialogFragment): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        BaseRequestBody.ChatRoomInfo().let { info->
            info.chatRoomId = fragment.chatRoomId.toString()
            info.toUserId = fragment.objectId.toString()
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.httpApi.jiechujinyan(info),fragment.mContext,fragment,JiechujinyanObserver(this,fragment.mContext))
        }
    }
}
