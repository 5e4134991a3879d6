/*
 * Implements the base adapter's click callbacks: a tap does nothing and a long press defers to the
 * interface's default.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class GiftSongchuItemClickListener: BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }

    override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(i, holder)
    }
}
