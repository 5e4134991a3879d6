/*
 * Handles the confirm of a put-on-mic (抱上麦) prompt. It sends the chat room id, the target user id
 * and the chosen seat to yaoqingShangmai. On success it runs the shared reply handling, shows the
 * server message and closes the UserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 抱上麦: type 为选中的麦位
 */
class YaoqingShangmaiDismissListener(val fragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = fragment.chatRoomId.toString()
        info.toUserId = fragment.objectId.toString()
        // The selected seat is sent unchanged as text, for example type 3 becomes wheatBit "3".
        info.wheatBit = type.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingShangmai(info), fragment.mContext, fragment,
            object : HttpObserver<JPushBean>(fragment.mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // Guards against the reply landing after the dialog was closed or detached.
                    if (fragment.activity != null && fragment.isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        fragment.dismiss()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                }
            })
    }
}
