/*
 * Wraps one RecyclerView row so callers can chain text and background setters on child views found
 * by id.
 */
package hzy.app.networklibrary.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项的便捷设置 (BaseRecyclerAdapter.convert)
 */
class QuickMyAdapterHelper(val holder: RecyclerView.ViewHolder) {

    fun setText(viewId: Int, text: CharSequence?): QuickMyAdapterHelper {
        // The !! throws a NullPointerException when the row holds no view with this id, and a
        // match of another view type fails with ClassCastException instead.
        holder.itemView.findViewById<TextView>(viewId)!!.text = text
        return this
    }

    fun setTextBackgroundResource(viewId: Int, resId: Int): QuickMyAdapterHelper {
        holder.itemView.findViewById<TextView>(viewId)!!.setBackgroundResource(resId)
        return this
    }
}
