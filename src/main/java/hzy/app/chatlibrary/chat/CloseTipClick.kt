/*
 * Sets wanshan_info_layout inside this row to GONE. Repeat taps need no guard because hiding twice
 * changes nothing, and info is not updated.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean

/**
 * Hides the card's "complete your profile" tip.
 */
class CloseTipClick(
    val itemView: View,
    val owner: ChatRecyclerAdapterCustom,
    val info: ChatInfoBean,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout).visibility = View.GONE
    }
}
