/*
 * Keeps the xingji_chuanyue_tip_img icon and mChuanyueDialogFragment in step with the isOpenPlanet
 * value of the returned KindInfoBean. A non-zero value shows the icon. Zero, a null bean or a
 * failed request hides the icon and closes any showing dialog. Success also rebinds
 * XingjiChuanyueClickListener, handing it this observer so it can reach the fragment and mContext.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import dravadex.hzy.app.R

class XingjiChuanyueObserver(
    val chatRoomFragment: ChatRoomFragment,
    activity: BaseActivity?
) : HttpObserver<KindInfoBean?>(activity) {
    override fun next(t: BaseResponse<KindInfoBean?>) {
        val data = t.data
        // The elvis operator binds tighter than !=, so this reads as (isOpenPlanet ?: 0) != 0. For
        // example, isOpenPlanet 1 shows the icon, while 0 or a null bean hides it.
        val notCleared = data?.isOpenPlanet ?: 0 != 0
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        imageView.visibility = if (notCleared) View.VISIBLE else View.GONE
        if (!notCleared) {
            if (chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing) {
                chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
            }
        }
        chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
            .setOnClickListener(XingjiChuanyueClickListener(this))
    }

    override fun error(errorInfo: String?) {
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        imageView.visibility = View.GONE
        if (chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
    }
}
