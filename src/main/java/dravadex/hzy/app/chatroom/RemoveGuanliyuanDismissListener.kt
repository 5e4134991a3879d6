/*
 * When a dialog's confirm button is pressed, this builds a ChatRoomInfo from the host
 * UserInfoDialogFragment's chatRoomId and objectId and sends it through removeGuanliyuan while a
 * loading dialog is shown. An anonymous HttpObserver handles the reply. On success it hides the
 * loading, runs the shared success handling, shows the server message as a toast and closes the
 * fragment. On failure it hides the loading and runs the shared error handling. Both callbacks do
 * nothing once the fragment has been detached.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RemoveGuanliyuanDismissListener(private val fragment: UserInfoDialogFragment, personInfo: PersonInfoBean) : BaseDialogFragment.OnDismissListener {
  override fun onConfirmClick() {
    // The loading dialog is opened here but closed only in the callbacks below, and only while the
    // fragment is still attached.
    fragment.mContext.showDialogLoading(true)
    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
    chatRoomInfo.chatRoomId = fragment.chatRoomId.toString()
    chatRoomInfo.toUserId = fragment.objectId.toString()
    BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().removeGuanliyuan(chatRoomInfo),
                                  fragment.mContext,
                                  fragment,
                                  object : HttpObserver<Any>(fragment.mContext) {
                                    override fun next(t: BaseResponse<Any>) {
                                      //这个是判断当前fragment 是否还存在，如果不存在，就不做操作了，等待下次进入
                                      if (fragment.activity != null && fragment.isAdded) {
                                        fragment.mContext.dissmissDialogLoading()
                                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

                                        fragment.mContext.showToastCenterText(t.msg)
                                        // The dialog closes only after the request succeeds, so on
                                        // error it stays open for another try.
                                        fragment.dismiss()
                                      }
                                    }

                                    override fun error(errorInfo: String?) {
                                      //这个是判断当前fragment 是否还存在，如果不存在，就不做操作了，等待下次进入
                                      if (fragment.activity != null && fragment.isAdded) {
                                        fragment.mContext.dissmissDialogLoading()
                                        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                                      }
                                    }
                                  })
  }
}
