/*
 * Binds room cards for a two-column grid. RoomListAdapter sizes each cell's cover image and
 * padding. The shared bindRoomItem then fills the card's texts and icons from a DataInfoBean.
 * bindRoomItem is internal, so RoomListLinearAdapter reuses it for its one-column cards.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import dravadex.hzy.app.R

/**
 * 房间列表（两列）：封面、名称、类型、热度、房主
 */
class RoomListAdapter(
    private val list: ArrayList<DataInfoBean>,
    private val itemHeight: Int,
    private val itemPadding: Int,
    layoutId: Int,
    data: ArrayList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Each cell gets half of the screen width left after three paddings; 1080 px wide with 30
        // px padding gives (1080 - 90) / 2 = 495 px.
        val width = (AppUtil.getDisplayW() - itemPadding * 3) / 2
        // Only the width is computed here; the height is the fixed itemHeight passed in.
        viewSetLayoutParamsWh(itemView.findViewById<View>(R.id.room_img), width, itemHeight)
        // Right and bottom padding only, so neighbouring cells are separated by one itemPadding.
        itemView.setPadding(0, 0, itemPadding, itemPadding)
        bindRoomItem(itemView, list[position])
    }
}

/**
 * 房间卡片通用内容
 */
internal fun bindRoomItem(itemView: View, bean: DataInfoBean) {
    itemView.findViewById<ImageView>(R.id.room_img).setImageURLRound(bean.avatarUrl, AppUtil.dp2px(8f))
    itemView.findViewById<TextView>(R.id.name_text_room_item).text = bean.name
    val typeText = itemView.findViewById<TextView>(R.id.type_text_room_item)
    // For ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI rooms with a non-empty khName the tag shows khName,
    // otherwise chatRoomTypeName; an empty result hides the tag on the next line.
    typeText.text = if (bean.chatRoomType == ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_KAIHEI && !bean.khName.isNullOrEmpty()) bean.khName else bean.chatRoomTypeName
    typeText.visibility = if (typeText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    itemView.findViewById<TextView>(R.id.redu_text_room_item).text = AppUtil.getFormatNumber(bean.heatValue)
    // A missing host shows an empty name rather than the text null.
    itemView.findViewById<TextView>(R.id.fangzhu_text_room_item).text = bean.hostUserInfo?.nickname ?: ""
    // Any non-zero isPassword shows the lock icon.
    itemView.findViewById<ImageView>(R.id.suo_img_room_item).visibility = if (bean.isPassword != 0) View.VISIBLE else View.GONE
}
