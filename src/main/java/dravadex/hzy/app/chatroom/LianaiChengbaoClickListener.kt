/*
 * Handles taps on the xingyun_baozang_tip_img icon. After the fast-click guard, it closes any
 * BaozangDialogFragment still showing, stores a new one for the room's objectId in
 * mLianaiCbDialogFragment and shows it through mContext's fragment manager.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class LianaiChengbaoClickListener(private val observer: LianaiChengbaoObserver) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The open dialog is dismissed before the field is overwritten, because after the
        // assignment nothing can reach the old instance to close it.
        if (observer.chatRoomFragment.mLianaiCbDialogFragment != null && observer.chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && observer.chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
            observer.chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.mLianaiCbDialogFragment =
            BaozangDialogFragment.newInstance(observer.chatRoomFragment.objectId)
        if (observer.chatRoomFragment.mLianaiCbDialogFragment != null) {
            observer.chatRoomFragment.mLianaiCbDialogFragment!!
                .show(observer.mContext.supportFragmentManager, BaozangDialogFragment::class.java.name)
        }
    }
}
