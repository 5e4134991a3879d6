/*
 * Handles a tap by asking the user to confirm leaving the current live room for the opponent's
 * room. A confirmation is handed to LaobanDismissListener, which reads the ChatRoomFragment held
 * here to start the switch.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.common.AppTipDialogFragment

class LaobanClickListener : View.OnClickListener {

    val fragment: ChatRoomFragment
    val info: PersonInfoBean

    constructor(fragment: ChatRoomFragment, info: PersonInfoBean) {
        this.fragment = fragment
        this.info = info
    }

    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags are dropped, so rapid repeated taps do not stack
        // several confirmation dialogs.
        if (AppUtil.isFastClick()) return
        val tipDialogFragment =
                AppTipDialogFragment.newInstance(
                        "确定退出当前直播间，进入对方直播间吗？")
        // The listener is attached before show, so the dialog's confirm button is already wired
        // when the user sees it.
        tipDialogFragment.mOnDismissListener =LaobanDismissListener(this)
        tipDialogFragment.show(fragment.mContext.supportFragmentManager,
                AppTipDialogFragment::class.java.name)
    }
}
