/*
 * Opens UserInfoActivity for the tapped row, using the userId of the bean found in list at the
 * clicked position.
 */
package dravadex.hzy.app.mine

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

class MainItemClickListener(
    val fragment: GuanzhuFensiListFragment,
    val list: ArrayList<PersonInfoBean>
) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Repeat taps that AppUtil.isFastClick reports as too quick are dropped before any screen
        // opens.
        if (AppUtil.isFastClick()) {
            return
        }
        val bean = list[position]

        UserInfoActivity.newInstance(fragment.mContext, bean.userId)
    }
}
