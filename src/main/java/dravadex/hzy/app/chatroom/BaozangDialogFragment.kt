/*
 * Tip dialog for the room's lucky treasure. It loads room info for objectId and shows the room
 * name and heat value, or the error text if the request fails.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 恋爱城堡幸运宝藏 (房间 objectId)：房间名和热度来自 roomInfo
 */
class BaozangDialogFragment : XingqiuTipDialogFragment() {

    override val tipTitle = "恋爱城堡"

    override fun requestTip(objectId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, null, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // A response without room details shows nothing; for example, a room named A with
                // heat 120 shows "A热度120，幸运宝藏开启中".
                val room = t.data?.chatRoomDetails ?: return
                showTip(null, "${room.name}热度${room.heatValue}，幸运宝藏开启中")
            }

            override fun error(errorInfo: String?) = showTip(null, errorInfo)
        })
    }

    companion object {
        fun newInstance(objectId: Int) = BaozangDialogFragment().apply { arguments = Bundle().apply { putInt("objectId", objectId) } }
    }
}
