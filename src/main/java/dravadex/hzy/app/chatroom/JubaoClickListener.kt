/*
 * Click handler that opens JubaoActivity for the user shown in a UserInfoDialogFragment. It then
 * dismisses the parent only if it is a ChatRoomUserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.JubaoActivity

//举报
internal class JubaoClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that AppUtil.isFastClick flags are ignored, so one tap gives one launch.
        if (AppUtil.isFastClick()) {
            return
        }
        JubaoActivity.newInstance(owner.mContext, owner.objectId, 0)
        // A null or other parent is left as is.
        if(parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
