/*
 * Binds the small album thumbnails at the top of the profile page. Rows are read from its own
 * list, not from mDatas, so both must hold the same items in the same order. The selected
 * thumbnail gets a left padding of paddingSelect and the selected state, which carries its border.
 */
package dravadex.hzy.app.mine

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

/**
 * 资料页顶部的相册小图, 选中的一张加边框
 */
internal class PhotoHeaderAdapter(
    private val fragment: UserInfoFragment,
    private val list: ArrayList<KindInfoBean>,
    private val width: Int,
    private val height: Int,
    private val radius: Int,
    private val space: Int,
    private val paddingSelect: Int,
    adapter: BaseRecyclerAdapter<KindInfoBean>?,
    layoutId: Int,
    mDatas: ArrayList<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(layoutId, mDatas) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.image_view)
        imageView.viewSetLayoutParamsWh(width, height)
        imageView.setPadding(if (info.isSelectBase) paddingSelect else 0, 0, 0, 0)
        imageView.isSelected = info.isSelectBase
        imageView.setImageURLRound(info.url, radius)
        // Spacing sits on the left of every item except the first, so with space 10 the row starts
        // flush and each gap is 10 px.
        holder.itemView.setPadding(if (position == 0) 0 else space, 0, 0, 0)
    }
}
