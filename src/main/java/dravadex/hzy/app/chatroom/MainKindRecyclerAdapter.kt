/*
 * Binds each kind item to its row. The container's selected state follows isSelectBase, the icon
 * shows only when an icon URL exists, and the name goes into the text view. Rows are read from the
 * list field by position, so that list must hold at least as many items as the adapter reports.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class MainKindRecyclerAdapter(private val list: ArrayList<KindInfoBean>, i: Int, list2: List<KindInfoBean>) :
    BaseRecyclerAdapter<KindInfoBean>(i, list2) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]

            itemView.findViewById<LinearLayout>(R.id.room_type_layout).isSelected = bean.isSelectBase
            // A null or empty URL hides the icon. Otherwise the icon is made visible again, which
            // matters because a recycled row may have been hidden earlier.
            if (bean.icoUrl.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.roomtype_img).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.roomtype_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.roomtype_img).setImageURL(bean.icoUrl, 0)
            }
            itemView.findViewById<TextViewApp>(R.id.roomType_tip_text).text = bean.name
        }
    }

}
