/*
 * Keeps the shouchong_tip_img icon and the fragment's mShouchongDialogFragment in step with a list
 * returned by the request. A non-empty list shows the icon. A null or empty list, or a failed
 * request, hides the icon and closes any showing dialog. Only the success path binds
 * ShouchongClickListener, and it passes this observer so the listener can reach chatRoomFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import dravadex.hzy.app.R

class ShouchongObserver(
    val chatRoomFragment: ChatRoomFragment,
    activity: BaseActivity?
) : HttpObserver<ArrayList<KindInfoBean?>?>(activity) {
    override fun next(t: BaseResponse<ArrayList<KindInfoBean?>?>) {
        val data = t.data
        // Null and empty lists are treated alike. Any single entry, even a null element, is enough
        // to count as not cleared and show the icon.
        val notCleared = data != null && !data.isEmpty()
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.shouchong_tip_img)
        imageView.visibility = if (notCleared) View.VISIBLE else View.GONE
        if (!notCleared) {
            if (chatRoomFragment.mShouchongDialogFragment != null && chatRoomFragment.mShouchongDialogFragment!!.dialog != null && chatRoomFragment.mShouchongDialogFragment!!.dialog!!.isShowing) {
                chatRoomFragment.mShouchongDialogFragment!!.dismiss()
            }
        }
        // The listener is rebound after every successful response. An error leaves whatever
        // listener was set earlier.
        chatRoomFragment.mView!!.findViewById<ImageView>(R.id.shouchong_tip_img)
            .setOnClickListener(ShouchongClickListener(this))
    }

    override fun error(errorInfo: String?) {
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.shouchong_tip_img)
        imageView.visibility = View.GONE
        if (chatRoomFragment.mShouchongDialogFragment != null && chatRoomFragment.mShouchongDialogFragment!!.dialog != null && chatRoomFragment.mShouchongDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mShouchongDialogFragment!!.dismiss()
        }
    }
}
