/*
 * Compares the text entered in the room password dialog with the password that
 * PasswordInfoObserver fetched. On an exact match it opens ChatRoomActivity with the observer's
 * room id and type; otherwise it shows a centered error toast.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 进入密码房间dialog->dismiss
 */
class PasswordDismissListener(private val observer: PasswordInfoObserver, private val data: String) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        if (content == data) {
            ChatRoomActivity.newInstance(
                observer.mContext,
                observer.info.chatRoomId,
                2,
                observer.info.chatRoomType
            )
        } else {
            observer.mContext.showToastCenterText("密码错误")
        }
    }
}
