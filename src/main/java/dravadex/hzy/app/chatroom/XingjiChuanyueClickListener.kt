/*
 * Handles taps on the xingji_chuanyue_tip_img icon. After the fast-click guard, it replaces
 * whatever sits in mChuanyueDialogFragment with a new XingjiChuanyueDialogFragment for the room's
 * objectId and shows it.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class XingjiChuanyueClickListener(private val observer: XingjiChuanyueObserver) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A showing dialog is dismissed first, since the assignment below drops the only reference
        // to it.
        if (observer.chatRoomFragment.mChuanyueDialogFragment != null && observer.chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && observer.chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing) {
            observer.chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.mChuanyueDialogFragment =
            XingjiChuanyueDialogFragment.newInstance(observer.chatRoomFragment.objectId)
        if (observer.chatRoomFragment.mChuanyueDialogFragment != null) {
            observer.chatRoomFragment.mChuanyueDialogFragment!!
                .show(observer.mContext.supportFragmentManager, XingjiChuanyueDialogFragment::class.java.name)
        }
    }
}
