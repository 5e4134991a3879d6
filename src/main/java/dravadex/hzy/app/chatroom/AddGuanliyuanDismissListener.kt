/*
 * When a dialog's confirm button is pressed, this shows a loading dialog and sends the fragment's
 * chatRoomId and objectId, both as strings, to the addGuanliyuan endpoint. The success callback
 * does its work only while the fragment is still added to an activity. It runs the shared success
 * handling, shows the server message as a toast, sets isAdmin to 1 on the shown user's current
 * record and calls requestData to reload.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.showToastCenterText

class AddGuanliyuanDismissListener(
    private val fragment: UserInfoDialogFragment,
    private val info: PersonInfoBean
) : BaseDialogFragment.OnDismissListener

{
    override fun onConfirmClick()
    {
        fragment.mContext.showDialogLoading(true)
        val requestChatRoom = BaseRequestBody.ChatRoomInfo()
        requestChatRoom.chatRoomId = fragment.chatRoomId.toString()
        requestChatRoom.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.httpApi.addGuanliyuan(requestChatRoom),
            fragment.mContext, fragment,
            object : HttpObserver<Any>(fragment.mContext)
            {
                override fun next(t: BaseResponse<Any>) {
                    if (fragment.activity != null && fragment.isAdded)
                    {
                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                        // The local record is changed before requestData runs, so the flag is set
                        // even if that reload fails.
                        info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin = 1
                        fragment.requestData()
                    }
                }

                override fun error(errorInfo: String?) {
                    // The error path has no attachment check and always goes to the shared error
                    // handler.
                    BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                }
            })
    }

}
