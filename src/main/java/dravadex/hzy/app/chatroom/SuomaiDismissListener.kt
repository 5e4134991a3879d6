/*
 * When the dialog is confirmed, this sends suomaiMaiwei for the wheatBit stored in the target
 * user's current chat room record, with mwIsForbidden set to "1". It hands the reply to
 * SuomaiObserver, which reaches this listener's fragment through the public fragment field.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class SuomiDismissListener(val fragment: UserInfoDialogFragment, private val personInfo: PersonInfoBean) : BaseDialogFragment.OnDismissListener {
  override fun onConfirmClick() {
    fragment.showDialogLoading(true)
    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
    chatRoomInfo.chatRoomId = fragment.chatRoomId.toString()
    // The wheatBit comes from the personInfo given at construction, not from the fragment.
    chatRoomInfo.wheatBit = personInfo.getSubjoinParameter().chatRoomUserCurrentRecordsInfo.wheatBit.toString()
    chatRoomInfo.mwIsForbidden = "1"
    BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().suomaiMaiwei(chatRoomInfo),
                                  fragment.mContext,
                                  fragment,
                                  SuomaiObserver(this, fragment.mContext))
  }
}
