/*
 * Click handler that opens the diamond-gift input dialog for the user shown by the owning
 * UserInfoDialogFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.InputZuanshiDialogFragment

internal class ZhuanzengClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Fast repeated taps are dropped, so only one input dialog opens.
        if (AppUtil.isFastClick()) {
            return
        }
        //赏钻
        val inputZuanshiDialogFragment = InputZuanshiDialogFragment.newInstance(
            owner.objectId,
            info)
            inputZuanshiDialogFragment.show(
            owner.mContext.supportFragmentManager,
                InputZuanshiDialogFragment::class.java.name
            )
        // Only a ChatRoomUserInfoDialogFragment parent is closed, and its clearAlpha is set to
        // false before dismiss.
        if(parent is ChatRoomUserInfoDialogFragment){

            parent.clearAlpha = false
            parent.dismiss()
        }


    }
}
