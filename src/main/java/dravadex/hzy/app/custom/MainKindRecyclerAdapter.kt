/*
 * Binds GiftListInfoBean category entries to text cells that show categoryName and are marked
 * selected from the entry's isSelectBase flag. Bold styling is tied to selection through
 * setBoldBySelected, and the tip view is always hidden.
 */
package dravadex.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * infos must actually be an ArrayList, or the cast in the base constructor call throws
 * ClassCastException.
 */
class MainKindRecyclerAdapter(val list: ArrayList<*>, itemLayoutId: Int,
                              infos: List<GiftListInfoBean>) : BaseRecyclerAdapter<GiftListInfoBean>(itemLayoutId, infos as ArrayList<GiftListInfoBean>) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder)
            return

        // Entries come from list, not from infos, so each position must hold a GiftListInfoBean.
        val info  = list[position] as GiftListInfoBean
        val view = holder.itemView
        view.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
        // The highlight moves only when the caller changes isSelectBase and the cell is bound
        // again.
        view.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = info.isSelectBase
        view.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = info.categoryName
        view.findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE

    }

}
