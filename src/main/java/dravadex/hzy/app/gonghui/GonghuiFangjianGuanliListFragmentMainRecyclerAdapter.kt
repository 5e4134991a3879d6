/*
 * Binds each row of the room list for the guild fragment: avatar, name, type tag, ID, heat value,
 * host info and action buttons. The fragment's isFromDagnqianfangjian flag picks one of two modes.
 * In the first, the row shows heat and a dissolve toggle. In the second, the row shows the
 * approve/reject area. In both modes, the approve, reject and result views are then set from
 * bean.status. The click handlers defer confirmation and requests to the fragment, passing the
 * bean and either the row position or a status code.
 */
package dravadex.hzy.app.gonghui

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

/**
 *   房间申请列表
 */
class GonghuiFangjianGuanliListFragmentMainRecyclerAdapter(val fragment: GonghuiFangjianGuanliListFragment,
                                                           private val list: ArrayList<DataInfoBean>, private val radius: Int,
                                                           layoutId: Int, list1: List<DataInfoBean>)
    : BaseRecyclerAdapter<DataInfoBean>(layoutId, list1 as ArrayList<DataInfoBean>) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows bound by any other holder type are left untouched.
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        // Beans are read from the list constructor argument, not from list1 handed to the base
        // class, so position must be valid for that list.
        val bean = list[position]

        itemView.findViewById<CircleImageView>(R.id.image_view).setImageURLRound(bean.avatarUrl, radius)
        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name
        // Only type 10 may use khName. For example, type 10 with an empty khName falls back to
        // chatRoomTypeName, and any other type always uses chatRoomTypeName.
        itemView.findViewById<TextViewApp>(R.id.room_type_tip_img).text = if (bean.chatRoomType == 10) {
            if (bean.khName.isNullOrEmpty()) bean.chatRoomTypeName else bean.khName
        } else {
            bean.chatRoomTypeName
        }

        // A null or empty tag text hides the tag completely, so no blank badge appears.
        itemView.findViewById<TextViewApp>(R.id.room_type_tip_img).visibility = if (itemView.findViewById<TextViewApp>(R.id.room_type_tip_img).text?.isNotEmpty() == true) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewApp>(R.id.name_text_bot).text = "ID：${bean.thirdId}"
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(bean.heatValue)
        // Without host info the icon collapses, but the name stays INVISIBLE so it still takes its
        // layout space.
        if (bean.hostUserInfo != null) {
            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).setCircleImageUrl(bean.hostUserInfo!!.headIcon)
            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).text = bean.hostUserInfo!!.nickname
        } else {
            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).visibility = View.INVISIBLE
        }
        // In this mode the dissolve toggle is wired to the fragment and the approve/reject block
        // is hidden.
        if (fragment.isFromDagnqianfangjian) {
            itemView.findViewById<TextViewApp>(R.id.redu_tip_text).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.guanbi_tip_text_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.tongguo_tip_layout).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.guanbi_tip_text).visibility = View.GONE
            // The close listener gets the adapter, bean and position, which the close dialog later
            // uses to remove the row.
            itemView.findViewById<TextViewApp>(R.id.guanbi_tip_text).setOnClickListener(GonghuiFangjianGuanliListFragmentGuanbiClickListener(this, bean, position))
            // btnType 1 offers dissolving the room; any other value offers cancelling a pending
            // dissolve. The same check picks the confirmation text below.
            itemView.findViewById<TextViewApp>(R.id.shanchu_text).text = if (bean.btnType == 1) "解散房间" else "取消解散"
            itemView.findViewById<TextViewApp>(R.id.shanchu_text).setOnClickListener {
                // Fast repeat taps are dropped so only one confirmation request opens.
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (bean.btnType == 1) {
                    fragment.requestShanchufangjian("确定解散房间吗？", bean, position)
                } else {
                    fragment.requestShanchufangjian("确定取消解散房间吗？", bean, position)
                }
            }
        } else {
            itemView.findViewById<TextViewApp>(R.id.redu_tip_text).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.guanbi_tip_text_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.tongguo_tip_layout).visibility = View.VISIBLE
        }


        //通过 拒绝 申请
        itemView.findViewById<TextViewApp>(R.id.tongyi_text).text = "通过"
        // Approve and reject are shown only while status is 0, meaning the request is still
        // pending; the result text takes their place otherwise.
        itemView.findViewById<TextViewApp>(R.id.tongyi_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewApp>(R.id.jujue_text).text = "拒绝"
        itemView.findViewById<TextViewApp>(R.id.jujue_text).visibility = if (bean.status == 0) View.VISIBLE else View.GONE

        itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).visibility = if (bean.status == 0) View.GONE else View.VISIBLE
        // Status 1 reads as approved and 2 as rejected. Any other non-zero value reads as
        // cancelled by the user; status 0 hides this text.
        itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).text = if (bean.status == 1) "已同意" else if (bean.status == 2) "已拒绝" else "用户已取消"
        // Colour follows the same mapping: status 1 gray_3, status 2 red_f0, anything else gray_9.
        itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).setTextColor(itemView.resources.getColor(if (bean.status == 1) R.color.gray_3 else if (bean.status == 2) R.color.red_f0 else R.color.gray_9))
        itemView.findViewById<TextViewApp>(R.id.tongyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The final argument is the target status, 1 to approve and 2 to reject, matching the
            // values read above.
            fragment.requestTongyiJujueHaoyou("确定通过房间申请吗？", bean, 1)
        }
        itemView.findViewById<TextViewApp>(R.id.jujue_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            fragment.requestTongyiJujueHaoyou("确定拒绝房间申请吗？", bean, 2)
        }

    }

}
