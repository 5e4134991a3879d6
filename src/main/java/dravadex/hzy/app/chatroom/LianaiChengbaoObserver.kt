/*
 * Keeps the xingyun_baozang_tip_img icon and the fragment's mLianaiCbDialogFragment in step with
 * an integer count returned by the request. On success it shows or hides the icon and binds a
 * fresh LianaiChengbaoClickListener to it. On failure it hides the icon and closes the dialog.
 * Both paths dereference chatRoomFragment.mView, so that view must exist when the response
 * arrives.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import dravadex.hzy.app.R

class LianaiChengbaoObserver(
    val chatRoomFragment: ChatRoomFragment,
    activity: BaseActivity?
) : HttpObserver<Int?>(activity) {
    override fun next(t: BaseResponse<Int?>) {
        // A null count is treated as 0. For example, data 3 shows the icon, while null or 0 hides
        // it and dismisses a showing dialog.
        val notCleared = t.data ?: 0
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingyun_baozang_tip_img)
        imageView.visibility = if (notCleared == 0) View.GONE else View.VISIBLE
        if (notCleared == 0) {
            if (chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
            }
        }
        // The listener gets this observer so it can reach chatRoomFragment and mContext. The
        // listener is rebound on every successful response.
        chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingyun_baozang_tip_img)
            .setOnClickListener(LianaiChengbaoClickListener(this))
    }

    override fun error(errorInfo: String?) {
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingyun_baozang_tip_img)
        imageView.visibility = View.GONE
        if (chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
    }
}
