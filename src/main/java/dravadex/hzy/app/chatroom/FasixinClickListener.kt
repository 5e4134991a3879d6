/*
 * Click handler that opens a private chat with the user shown in a UserInfoDialogFragment. It then
 * closes the parent dialog, but only when that parent is a ChatRoomUserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.custom.ChatActivityCustom

//发私信
internal class FasixinClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that AppUtil.isFastClick flags are ignored, so a quick double tap does not open the
        // chat screen twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // owner.mContext must be an Activity here, or the cast fails.
        ChatActivityCustom.newInstance(owner.mContext as Activity,info.nickname,owner.objectId.toString())
        if(parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
