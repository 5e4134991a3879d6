/*
 * Flips the stored setting that hides gift effects, updates the selected state of the toggle
 * image, and shows a toast for the new state. It requires mContext and root to be non-null.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.showToast
import dravadex.hzy.app.R

internal class PingbiLiwuTipClickListener(
    private val root: View?,
    private val fragment: ChatRoomFragment
) :
    View.OnClickListener {
    override fun onClick(v: View) {


        // true 是：true代表不显示，
        val flagValue = fragment.mContext?.getPingbiLiwuTip() != true
        fragment.mContext!!.setPingbiLiwuTip(flagValue)
        root!!.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).isSelected =
            fragment.mContext!!.getPingbiLiwuTip()
        if (fragment.mContext!!.getPingbiLiwuTip()) {
            fragment.mContext!!.showToast("已屏蔽特效")
        } else {
            fragment.mContext!!.showToast("取消屏蔽特效")
        }
    }

}
