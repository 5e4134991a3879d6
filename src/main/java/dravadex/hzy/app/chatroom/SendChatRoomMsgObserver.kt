/*
 * Processes the reply to a chat room send. Both outcomes go to BaseRequestUtil's shared handlers
 * with mode 1.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class SendChatRoomMsgObserver(
    private val chatRoomFragment: ChatRoomFragment,
    private val fdId: Int,
    activity: BaseActivity
) :
    HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatRoomFragment, null, 1)
        // The pinglunContent draft is cleared only on success, so a failed send keeps the text.
        chatRoomFragment.pinglunContent = ""
        // A non-zero fdId marks a send tied to a fudai. It adds the confirmation toast and a
        // requestData reload.
        if (fdId != 0) {
            mContext.showToastCenterText("已成功参与福袋")
            chatRoomFragment.requestData()
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,chatRoomFragment,errorInfo,null,1)
    }
}
