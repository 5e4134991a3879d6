/*
 * Single-selection click handler for a kind list. Clicking an unselected item clears isSelectBase
 * on every item, selects the clicked one, and refreshes the whole adapter.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import kotlin.jvm.internal.Ref

class KindItemClickListener(
    private val list: ArrayList<KindInfoBean>,
    private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>>
) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val bean = list[position]
        // A click on the already selected item returns without a refresh.
        if (bean.isSelectBase) {
            return
        }
        list.forEach {
            it.isSelectBase = false
        }
        bean.isSelectBase = true
        // The adapter is read through the Ref at click time, so it can be assigned after
        // construction. If it is still null, this throws.
        val adapter = mAdapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
        adapter.notifyDataSetChanged()
    }
}
