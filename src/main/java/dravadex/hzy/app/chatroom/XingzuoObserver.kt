/*
 * Shows or hides the xingzuo_tip_img icon from the status field of the returned KindInfoBean, and
 * on success binds XingzuoClickListener to it with this observer. This observer tracks no dialog
 * field, so neither path dismisses anything, and a failure only hides the icon.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import dravadex.hzy.app.R

class XingzuoObserver(
    val chatRoomFragment: ChatRoomFragment,
    activity: BaseActivity?
) : HttpObserver<KindInfoBean?>(activity) {
    override fun next(t: BaseResponse<KindInfoBean?>) {
        // This reads as (status ?: 0) != 0, so a null bean or status 0 hides the icon, while
        // status 1 shows it.
        val notCleared = t.data?.status ?: 0 != 0
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingzuo_tip_img)
        imageView.visibility = if (notCleared) View.VISIBLE else View.GONE

        chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingzuo_tip_img)
            .setOnClickListener(XingzuoClickListener(this))
    }

    override fun error(errorInfo: String?) {
        val imageView = chatRoomFragment.mView!!.findViewById<ImageView>(R.id.xingzuo_tip_img)
        imageView.visibility = View.GONE
    }
}
