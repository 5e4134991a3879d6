/*
 * Lists a room's administrators through RoomPersonListDialogFragment and gives each row a 移除
 * action. onAction sends the room id and the row's userId to removeGuanliyuan. On success it shows
 * the server message and reloads the whole list with requestData, so the removed person drops out.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 房间管理员名单, 房主可移除
 */
class ZhuchiListDialogFragment : RoomPersonListDialogFragment() {
    companion object {
        fun newInstance(objectId: Int) = ZhuchiListDialogFragment().apply { arguments = bundle(objectId) }
    }

    override fun getTitle() = "房间管理"

    override fun requestList() = BaseRequestUtil.httpApi.guanliyuanList(objectId)

    override fun getActionText() = "移除"

    override fun onAction(info: PersonInfoBean) {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.toUserId = info.userId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.removeGuanliyuan(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                // On failure the list is left as it was, and only the error text is shown.
                mContext.showToastCenterText(errorInfo)
            }
        })
    }
}
