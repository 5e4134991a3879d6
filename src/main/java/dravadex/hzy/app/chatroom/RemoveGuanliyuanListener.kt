/*
 * Confirm callback that shows a loading dialog on the fragment's activity and sends
 * removeGuanliyuan, with the fragment's chatRoomId and objectId as toUserId, both converted to
 * strings. The reply goes to RemoveGuanliyuanObserver, which receives this listener and the
 * activity.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 移除管理员, 结果由 RemoveGuanliyuanObserver 刷新资料卡
 */
class RemoveGuanliyuanListener(val fragment: UserInfoDialogFragment, val info: PersonInfoBean) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = fragment.chatRoomId.toString()
        body.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.removeGuanliyuan(body), fragment.mContext, fragment,
            RemoveGuanliyuanObserver(this, fragment.mContext))
    }
}
