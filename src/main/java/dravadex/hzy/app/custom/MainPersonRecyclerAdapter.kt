/*
 * Binds each person row of the gift dialog's recipient list: it loads the avatar, copies the
 * bean's selection flag onto the position label, and builds that label's text from wheatBit. The
 * fragment's isFromXingiu flag is read on every bind. A rebind after notifyDataSetChanged
 * therefore follows the fragment's current mode.
 */
package dravadex.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class MainPersonRecyclerAdapter(private val fragment:SendGiftDialogFragment,val list:ArrayList<*>, layout:Int, dataList: MutableList<PersonInfoBean>):
    BaseRecyclerAdapter<PersonInfoBean>(layout,dataList as ArrayList<PersonInfoBean>) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Rows are read from the list constructor argument and cast to PersonInfoBean. That
            // list must hold PersonInfoBean items at the positions being bound.
            val bean = list[position] as PersonInfoBean
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl((bean.userInfo.headIcon))
            itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).isSelected = bean.isSelectBase
            // In both modes, wheatBit 1 gets 主播 and other values show wheatBit - 1 followed by 麦;
            // for example, 3 gives 2麦. Only in isFromXingiu mode does 8 get 老板 instead of 7麦.
            if (fragment.isFromXingiu){
                if (bean.wheatBit == 1){
                    itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "主播"
                }else if ( bean.wheatBit == 8){
                    itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "老板"
                }else{
                    itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "${bean.wheatBit - 1}麦"
                }
            }else{
                if (bean.wheatBit == 1){
                    itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "主播"
                }else{
                    itemView.findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "${bean.wheatBit - 1}麦"
                }
            }
        }

    }
}
