/*
 * Reports a tap on a left text bubble to initData.clickItem as type 3 with the message and ignores
 * rapid repeats.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

class ContentLeftClick(
    val owner: ChatRecyclerAdapterCustom,
    val info: ChatInfoBean,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        owner.initData.clickItem(3, info)
    }
}
