/*
 * Binds contribution rank rows. A userId of 0 marks an empty seat, which gets the sofa drawable
 * and a hidden rank label. Other users load their avatar with the same drawable as fallback. The
 * label shows pos, colored by rank.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class PersonGxAdapter(private val list: ArrayList<*>, itemId: Int,
                      data: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(itemId, data) {

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item = holder.itemView
            val bean = list[position] as PersonInfoBean

            if(bean.userInfo.userId == 0){
                item.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(R.drawable.shafa_30,R.drawable.shafa_30)
            }else{
                item.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(bean.userInfo.headIcon, R.drawable.shafa_30)
            }

            // INVISIBLE keeps the label's space, so empty and filled rows stay aligned.
            item.findViewById<TextViewApp>(R.id.position_text_gx).visibility =
                    if(bean.userInfo.userId==0) View.INVISIBLE else View.VISIBLE
            // The number and color are still set for empty seats; they are just not visible.
            item.findViewById<TextViewApp>(R.id.position_text_gx).text = bean.pos.toString()
            item.findViewById<TextViewApp>(R.id.position_text_gx).setTextColor(
                    item.resources.getColor(
            when (bean.pos) {
                // Ranks 1 and 2 get their own colors; any other pos, including 0 or above 3, uses
                // the third color.
                1 -> R.color.gongxian_1_color
                2 -> R.color.gongxian_2_color
                else -> R.color.gongxian_3_color
            })
            )
        }
    }
}
