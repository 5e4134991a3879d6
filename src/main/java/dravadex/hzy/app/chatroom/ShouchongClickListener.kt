/*
 * Handles taps on the shouchong_tip_img icon. After the fast-click guard, it closes any
 * mShouchongDialogFragment still showing and then calls requestGetShouchongInfo() on the fragment
 * rather than building a dialog itself.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class ShouchongClickListener(private val observer: ShouchongObserver) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (observer.chatRoomFragment.mShouchongDialogFragment != null && observer.chatRoomFragment.mShouchongDialogFragment!!.dialog != null && observer.chatRoomFragment.mShouchongDialogFragment!!.dialog!!.isShowing) {
            observer.chatRoomFragment.mShouchongDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.requestGetShouchongInfo()
    }
}
