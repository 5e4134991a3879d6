/*
 * Shows each string in the list as a circular image, passing the string to setCircleImageUrl as
 * the image source.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import dravadex.hzy.app.R

/**
 * 房间卡片里麦上的人（头像）
 */
class PersonTipAdapter(private val list: ArrayList<String>, layoutId: Int, data: ArrayList<String>) : BaseRecyclerAdapter<String>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads from list, not data, so list must hold at least as many items as data for each
        // position the base adapter binds.
        holder.itemView.findViewById<ImageView>(R.id.header_icon_img_maiwei).setCircleImageUrl(list[position])
    }
}
