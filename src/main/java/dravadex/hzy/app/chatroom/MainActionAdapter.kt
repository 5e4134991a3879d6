/*
 * Binds one row of the chat room's action menu, choosing the icon and label by each item's
 * selected flag. The base adapter gets itemList to manage the rows, but each row's data is read by
 * position from the separate list passed in.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class MainActionAdapter(list: ArrayList<KindInfoBean>, layoutId: Int, itemList: List<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(
        layoutId, itemList) {

    /**
     * Indexed with the base adapter's positions, so it must hold an entry at every position the
     * base adapter binds, or list[position] throws.
     */
    private var list: ArrayList<KindInfoBean>

    init {
        this.list = list
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder only creates MainViewHolder instances, so every row reaching here passes
        // this check.
        if (holder is MainViewHolder) {
            var itemView = holder.itemView
            var bean = list[position]
            // Selected items show the alternate icon and title
            if (bean.isSelectBase) {
                itemView.findViewById<ImageView>(R.id.action_img_room)
                        .setImageResource(bean.imgResourcesLeft)
                itemView.findViewById<TextViewApp>(R.id.action_text_room).setText(bean.nameTitle)
            } else {
                itemView.findViewById<ImageView>(R.id.action_img_room)
                        .setImageResource(bean.imgResources)
                itemView.findViewById<TextViewApp>(R.id.action_text_room).setText(bean.name)
            }


        }
    }

    /**
     * Creates the holder type that initView expects.
     */
    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }
}
