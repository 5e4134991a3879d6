/*
 * Binds one-column room cards. bindRoomItem fills the common fields, then the head icons from
 * currentMaiweiPersonList are collected and handed to
 * ChatRoomListFragment.initMainPersonRecyclerAdapter for the card's nested avatar list.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import dravadex.hzy.app.R

/**
 * 房间列表（单列）：房间卡片 + 麦上的人
 */
class RoomListLinearAdapter(
    private val fragment: ChatRoomListFragment,
    private val list: ArrayList<DataInfoBean>,
    private val itemPadding: Int,
    layoutId: Int,
    data: ArrayList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = list[position]
        itemView.setPadding(0, 0, itemPadding, itemPadding)
        bindRoomItem(itemView, bean)
        val headIcons = ArrayList<String>()
        // Entries with no userInfo or with userId 0 are skipped; a null headIcon is kept as an
        // empty string, so that person still takes a slot.
        bean.currentMaiweiPersonList?.forEach { if (it.userInfo != null && it.userInfo.userId != 0) headIcons.add(it.userInfo.headIcon ?: "") }
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_person_room_item)
        // The nested list is hidden when no one qualifies, but the fragment still sets it up with
        // the empty list.
        recyclerView.visibility = if (headIcons.isEmpty()) View.GONE else View.VISIBLE
        fragment.initMainPersonRecyclerAdapter(recyclerView, headIcons, bean)
    }
}
