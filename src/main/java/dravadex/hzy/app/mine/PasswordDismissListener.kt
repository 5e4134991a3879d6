/*
 * Checks a password entered in a dialog against the expected one. On a match it opens the owner's
 * chat room; otherwise it shows a toast.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.chatroom.ChatRoomActivity
import android.app.Activity

/**
 * 输入密码
 */
class PasswordDismissListener(private val owner: PasswordRequestCallback, private val data: String) : BaseDialogFragment.OnDismissListener {


    override fun onConfirmClick(content: String) {
        // The match is exact and case-sensitive, with no trimming.
        if (content == data) {
            ChatRoomActivity.newInstance(owner.mContext, owner.info.chatRoomId, 0, owner.info.chatRoomType)
        } else {
            (owner.mContext as Activity).showToastCenterText("密码错误")
        }
    }
}
