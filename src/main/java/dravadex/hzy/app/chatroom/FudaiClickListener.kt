/*
 * Handles taps on a countdown item. It ignores rapid repeat taps and items whose djs is 0 or less.
 * Otherwise it opens FudaiInputDialogFragment with type 1 and the item, and routes the dialog's
 * confirm callbacks back to the fragment through FudaiDismissListener.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import java.util.ArrayList

class FudaiClickListener(
    val fragment: ChatRoomFragment,
    private val list: ArrayList<Any>
) :
    BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        //福袋的点击
        val info = list[position] as DataInfoBean
        var time: Int? = info.djs
        if (time!! <= 0) time = 0
        // An expired countdown, such as djs 0 or -5, opens no dialog.
        if (time <= 0) return
        val dialog = FudaiInputDialogFragment.newInstance(1, info)
        // The listener is attached before show so every confirm callback from the dialog reaches
        // it.
        dialog.mOnDismissListener = FudaiDismissListener(this, info)
        dialog.show(fragment.getMContext().supportFragmentManager, FudaiInputDialogFragment::class.java.name)
    }

}
