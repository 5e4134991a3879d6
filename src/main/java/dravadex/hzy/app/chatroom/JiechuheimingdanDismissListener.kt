/*
 * Does the reverse of the laheiPerson listener: on confirm it shows a loading dialog and sends
 * jiechuLahei, with the fragment's objectId as toUserId. On success it runs nextInfoCommon, shows
 * the server message and resets the fragment's isShield to 0. Errors go to errorInfoCommon.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JiechuheimingdanDismissListener (val fragment: UserInfoDialogFragment):BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = fragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiechuLahei(info),fragment.mContext,fragment, object : HttpObserver<JPushBean>(fragment.mContext){
            override fun next(t: BaseResponse<JPushBean>) {
                fragment.activity?.apply {
                    // The response is dropped when the fragment is no longer attached, so a closed
                    // dialog is never updated.
                    if (!fragment.isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    // Setting isShield to 0 undoes the 1 that the laheiPerson listener stores.
                    fragment.isShield = 0
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
            }
        })
    }
}
