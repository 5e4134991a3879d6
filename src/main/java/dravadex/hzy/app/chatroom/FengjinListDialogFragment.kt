/*
 * Banned-user list built on RoomPersonListDialogFragment. It loads jinyanList for the room in
 * objectId and gives each row an action labelled 解禁.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 封禁名单: 房间里被禁言的用户, 可解禁
 */
class FengjinListDialogFragment : RoomPersonListDialogFragment() {
    companion object {
        fun newInstance(objectId: Int) = FengjinListDialogFragment().apply { arguments = bundle(objectId) }
    }

    override fun getTitle() = "封禁名单"

    override fun requestList() = BaseRequestUtil.httpApi.jinyanList(objectId)

    override fun getActionText() = "解禁"

    /**
     * Sends the room id and user id as strings. On success it shows the server message and calls
     * requestData to reload the list. On failure it only shows the error text.
     */
    override fun onAction(info: PersonInfoBean) {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.toUserId = info.userId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.jiechujinyan(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                mContext.showToastCenterText(errorInfo)
            }
        })
    }
}
