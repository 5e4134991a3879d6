/*
 * Binds KindInfoBean entries to cells that show the entry's title and content in two text views.
 * This adapter has no selection state and no click handling.
 */
package dravadex.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * infos must actually be an ArrayList, or the cast in the base constructor call throws
 * ClassCastException.
 */
class MainNumRecyclerAdapter(val list: ArrayList<*>, itemLayoutId: Int,
                             infos: List<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(itemLayoutId, infos as ArrayList<KindInfoBean>) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder)
            return

        // Entries come from list, not from infos, so each position must hold a KindInfoBean.
        val info  = list[position] as KindInfoBean
        val view = holder.itemView

        view.findViewById<TextViewApp>(R.id.num_tip_text_gift).text =info.title
        view.findViewById<TextViewApp>(R.id.content_tip_text_gift).text =info.content

    }

}
