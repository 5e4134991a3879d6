/*
 * An item click listener for the entry-notice list whose handler does nothing, so taps have no
 * effect.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

/**
 * des:普通公屏上的入房信息
 */
class DanmuClickListener : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }

}
