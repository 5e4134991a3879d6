/*
 * Binds one circular avatar per row from headIcon, passing R.drawable.morentouxiang as the default
 * image, with MainViewHolder as the holder.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import dravadex.hzy.app.R

/**
 * 粉丝团成员头像
 */
class PersonListAdapter(private val list: ArrayList<PersonInfoBean>, layoutId: Int, data: List<PersonInfoBean>) :
    BaseRecyclerAdapter<PersonInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Indexes the constructor's list while the base adapter is built from data, so list must
        // be at least as long as data for every bound position.
        holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(list[position].headIcon, R.drawable.morentouxiang)
    }
}
