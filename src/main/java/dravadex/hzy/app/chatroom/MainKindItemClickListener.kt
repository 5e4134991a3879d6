/*
 * Keeps a single selection on a shared kind list: clicking an unselected item clears every flag,
 * selects that item and redraws through the adapter held in the ref.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean

import kotlin.jvm.internal.Ref

class MainKindItemClickListener(private val list: ArrayList<KindInfoBean>, private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<*>>) :
    BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(positionBase: Int, holder: RecyclerView.ViewHolder) {
        val bean = list[positionBase]
        // Clicking the item that is already selected returns early, so no redraw happens.
        if (bean.isSelectBase) {
            return
        }
        list.forEach {
            it.isSelectBase = false
        }
        bean.isSelectBase = true

        // element must be set before the first click, or !! throws.
        mAdapter.element!!.notifyDataSetChanged()
    }

}
