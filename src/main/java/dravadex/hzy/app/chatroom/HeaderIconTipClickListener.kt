/*
 * Click handler that opens UserInfoActivity for the owner's objectId. It then closes the enclosing
 * dialog when that dialog is a ChatRoomUserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.UserInfoActivity

//查看资料
internal class HeaderIconTipClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that AppUtil.isFastClick flags are dropped, so a double tap does not open the
        // profile twice.
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(
            owner.mContext,
            owner.objectId,
        )
        // parent may be null or another Fragment type. Any other parent stays open.
        if(parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
