/*
 * Binds KindInfoBean rows. Each row's room_type_layout selected state mirrors isSelectBase, the
 * icon is loaded only when icoUrl is non-empty, and the name text is set. Binding reads rows from
 * the separate list argument by position, while items goes to BaseRecyclerAdapter. So list must
 * have an entry at every position the adapter binds.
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

class MainKindAdapter(
    private val list: ArrayList<KindInfoBean>,
    layoutId: Int, items: List<KindInfoBean>)
    : BaseRecyclerAdapter<KindInfoBean>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            val layout: LinearLayout = itemView.findViewById(R.id.room_type_layout)
            // Selection is expressed through the view's selected state, which drives any
            // state-list resources on that layout.
            layout.isSelected = bean.isSelectBase
            // A null or empty icoUrl hides the image instead of loading it. This also resets a
            // recycled row that earlier showed an icon.
            if (bean.icoUrl.isNullOrEmpty()) {
                (itemView.findViewById<View>(R.id.roomtype_img) as ImageView).visibility = View.GONE
            } else {
                (itemView.findViewById<View>(R.id.roomtype_img) as ImageView).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.roomtype_img) as ImageView).setImageURL(
                    bean.icoUrl,
                    0
                )
            }
            (itemView.findViewById<View>(R.id.roomType_tip_text) as TextViewApp).text = bean.name
        }
    }

}
