/*
 * Click handler that opens UserInfoActivity for the owner's objectId, as
 * HeaderIconTipClickListener does. It then closes the parent when that parent is a
 * ChatRoomUserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.UserInfoActivity

//查看资料
internal class ZhuyeClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that AppUtil.isFastClick flags are skipped, so a double tap does not launch twice.
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(
            owner.mContext,
            owner.objectId,
        )
        // A null parent or any other Fragment type stays open.
        if(parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
