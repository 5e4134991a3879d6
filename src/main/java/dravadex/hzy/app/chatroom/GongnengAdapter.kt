/*
 * Shows one icon per row, setting each DataInfoBean's drawable resource id on the entry image.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder

import dravadex.hzy.app.R

class GongnengAdapter(private val list: ArrayList<*>, itemId: Int,
                      data: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(itemId, data) {

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // The element is taken from `list` by position and cast, so `list` must hold
            // DataInfoBean at every index the adapter binds.
            val bean = list[position] as DataInfoBean

            itemView.findViewById<ImageView>(R.id.gongnengrukou_tip_img).setImageResource(bean.imgResources)
        }
    }
}
