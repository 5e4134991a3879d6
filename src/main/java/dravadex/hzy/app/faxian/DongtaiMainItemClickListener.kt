/*
 * Item click listener for the feed: a click does nothing, and a long click only defers to the
 * interface's default handling.
 */
package dravadex.hzy.app.faxian

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class DongtaiMainItemClickListener : BaseRecyclerAdapter.OnItemClickListener {


    override fun onItemClickListener(position: Int, helper: RecyclerView.ViewHolder) {

    }

    override fun onItemLongClickListener(i: Int, helper: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(i, helper)
    }
}
