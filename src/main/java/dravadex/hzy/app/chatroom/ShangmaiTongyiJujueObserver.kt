/*
 * Processes the reply to agreeing to or refusing a mic request. The code is the same as
 * ShangmaiShenheObserver and uses the shared BaseRequestUtil handlers with mode 1.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

class ShangmaiTongyiJujueObserver(
    private val chatRoomFragment: ChatRoomFragment,
    private val isAgree: Int,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatRoomFragment, null, 1)
        // Only isAgree 1 gets the fixed success toast; a refusal shows the server's msg.
        if (isAgree == 1) {
            mContext.showToastCenterText("上麦成功")
        } else {
            mContext.showToastCenterText(t.msg)
        }
    }

    /**
     * Errors go only to the shared handler, with no extra toast.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatRoomFragment, errorInfo, null, 1)
    }
}
