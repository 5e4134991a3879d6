/*
 * Shows audience members as circular avatars, loading each PersonInfoBean's headIcon into the row.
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

class PersonAdapter(private val list: ArrayList<*>, itemId: Int,
                      data: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(itemId, data) {

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item = holder.itemView
            // Positions index `list` directly rather than the base adapter's data, so an index
            // past its end throws and a non-PersonInfoBean element fails the cast.
            val bean = list[position] as PersonInfoBean

            item.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong).setCircleImageUrl(bean.headIcon)
        }
    }
}
