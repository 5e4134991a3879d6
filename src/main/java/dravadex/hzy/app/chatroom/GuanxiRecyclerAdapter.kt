/*
 * Binds each relationship card in a user-info dialog's relation list. For each card it picks the
 * other party's profile, chooses a decorative GIF frame and its scale from the background type,
 * and picks a level-badge background from the relation type. The fragment is read on every bind
 * for the viewed user's id and for the relation type ids that the badge colours are matched
 * against. Item data comes from `list` by adapter position, while `i` and `list2` are handed to
 * BaseRecyclerAdapter. Every bind looks the views up by id again and rewrites scale and
 * visibility, so recycled rows never keep a previous card's frame size.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class GuanxiRecyclerAdapter(
    val fragment: UserInfoDialogFragment,
    private val list: ArrayList<PersonInfoBean>,
    i: Int,
    list2: List<PersonInfoBean>
) :
    BaseRecyclerAdapter<PersonInfoBean>(i, list2) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Only MainViewHolder rows are bound, and getViewHolder always creates one, so the check
     * passes for holders this adapter builds; `position` must be a valid index into `list`, or the
     * lookup throws.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item = holder.itemView
            val bean = list[position]
            // Shows whichever side of the relation is not the user being viewed: if the fragment's
            // objectId is 7 and bean.userId is 7, the card shows toUserInfo, otherwise it shows
            // userInfo. Either may be null, and the safe calls below turn that into empty strings.
            val userRelationShipInfo = if (this.fragment.objectId == bean.userId ){
                bean.toUserInfo
            }else{
                bean.userInfo
            }

            item.findViewById<CircleImageView>(R.id.header_icon_img_guanxi).setCircleImageUrl(userRelationShipInfo?.headIcon?:"")
            item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).text = "Lv.${bean.grade}"
            item.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).text = bean.relationName
            // Resets the label and the frame scale to defaults before the bgType branch, since a
            // recycled row may still carry 1.25 from an earlier card.
            item.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).visibility = View.VISIBLE
            item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1f
            item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1f
            // Each bgType clears the layout background so only the GIF frame shows, and sets a
            // scale for that frame; unknown types, including 0, fall back to the type 1 frame at
            // 1.25.
            when(bean.bgType){
                1 -> {
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)

                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_1_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f
                }
                2 -> {
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)

                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_2_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.1f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.1f
                }
                3 -> {
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_3_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1f
                }
                4 -> {
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_4_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.12f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.12f
                }
                5 -> {
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_5_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.09f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.09f
                }
                else -> {
                    //默认
                    item.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_1_gif, 0)
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                    item.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f
                }
            }
            // These branches compare against fragment fields rather than constants, so they are
            // checked in order and the first equal id wins; a relationId matching none of the four
            // gets the custom-relation badge.
            when(bean.relationId){
                this.fragment.guanxiTypeGuimi -> {
                    //闺蜜
                    item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_guimi)
                }
                this.fragment.guanxiTypeGemen -> {
                    //哥们
                    item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_gemen)
                }
                this.fragment.guanxiTypeJiaren -> {
                    //家人
                    item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_jiaren)
                }
                this.fragment.guanxiTypeCp-> {
                    //情侣
                    item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_cp)
                }
                else -> {
                    //自定义
                    item.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_other)
                }
            }
            item.findViewById<TextViewApp>(R.id.name_text_guanxi).text = userRelationShipInfo?.nickname?:""
            // Counts the days together from the gap between now and createTime, both in
            // milliseconds once timToLong converts createTime; the day count is whatever
            // FormatTimeUtil.getDaysByMs returns for that gap, wrapped in the 一起…天 text.
            item.findViewById<TextViewApp>(R.id.content_tip_text).text = "一起"+FormatTimeUtil.getDaysByMs(System.currentTimeMillis()-timToLong(bean.createTime))+"天"
        }
    }

}
