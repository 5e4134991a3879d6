/*
 * Binds one guild member per row, with badges, labels and action buttons shown or hidden according
 * to which list mode the owning fragment reports and whether the current user is the guild leader
 * or an admin. Each row is read by position from the constructor's list. The base adapter is given
 * the separate data collection. Row actions go to click listeners that receive this adapter, or
 * the fragment, together with the member and the row position.
 */
package dravadex.hzy.app.gonghui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.abs

import dravadex.hzy.app.R

/**
 * Rows are taken from list rather than from data, so list must hold at least as many entries as
 * the base adapter shows, or list[position] throws an index error.
 */
class MainRecyclerAdapter(
    val fragment: GonghuiChengyListFragment,
    private val list: ArrayList<PersonInfoBean>,
    resId: Int,
    data: MutableList<PersonInfoBean?> = mutableListOf()
) : BaseRecyclerAdapter<PersonInfoBean>(resId, data as ArrayList<PersonInfoBean>) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }



    /**
     * Every view is given an explicit visibility and text on every bind, so a recycled row never
     * keeps the previous member's badges or buttons.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val parent = holder.itemView
        val item = list[position]

        item.let {
            // INVISIBLE rather than GONE keeps the anchor badge's space, so the row layout does
            // not shift between signed and unsigned members.
            parent.findViewById<ImageView>(R.id.zhubo_tip_img_gonghui).visibility = if (it.isSignAnchor == 0) View.INVISIBLE else View.VISIBLE
            // Only one role marker is shown per member: a leader gets the leader badge, a
            // non-leader admin gets the deputy badge, and anyone else gets the text label. For
            // example, isGuildLeader 0 with isAdmin 1 shows only the deputy badge.
            if (fragment.isFromPersonAllList()) {
                parent.findViewById<ImageView>(R.id.huizhang_biaoshi_img).visibility = if (it.isGuildLeader == 0) View.GONE else View.VISIBLE
                parent.findViewById<ImageView>(R.id.fuhuizhang_biaoshi_img).visibility = if (it.isGuildLeader != 0 || it.isAdmin == 0) View.GONE else View.VISIBLE
                parent.findViewById<TextViewApp>(R.id.shenfen_tip_img).visibility = if (it.isGuildLeader != 0 || it.isAdmin != 0) View.GONE else View.VISIBLE
                parent.findViewById<TextViewApp>(R.id.shenfen_tip_img).text = if (it.isSignAnchor == 0) "普通成员" else "签约主播"
            } else {
                parent.findViewById<ImageView>(R.id.huizhang_biaoshi_img).visibility = View.GONE
                parent.findViewById<ImageView>(R.id.fuhuizhang_biaoshi_img).visibility = View.GONE
                parent.findViewById<TextViewApp>(R.id.shenfen_tip_img).visibility = View.GONE
                parent.findViewById<ImageView>(R.id.huizhang_biaoshi_img_guanli).visibility = if (it.isGuildLeader == 0) View.GONE else View.VISIBLE
                parent.findViewById<ImageView>(R.id.fuhuizhang_biaoshi_img_guanli).visibility = if (it.isGuildLeader != 0 || it.isAdmin == 0) View.GONE else View.VISIBLE
                if (fragment.isFromFangzhuList()) {
                    // The remove-admin button appears only when the viewer's id equals the
                    // fragment's guild leader id and the row is an admin who is not the leader.
                    parent.findViewById<TextViewApp>(R.id.yichu_guanli_text).visibility = if (getUserId(fragment.mContext) != fragment.gonghuiHuizhangId || it.isGuildLeader != 0 || it.isAdmin == 0) View.GONE else View.VISIBLE
                    parent.findViewById<TextViewApp>(R.id.yichu_guanli_text)
                        .setOnClickListener(YichuClickListener(this, it, position))
                } else {
                    parent.findViewById<TextViewApp>(R.id.yichu_guanli_text).visibility = View.GONE
                }
            }
            if (fragment.isFromPutongcyList()) {
                // the guild leader or an admin may remove other members, never the leader or themselves
                parent.findViewById<TextViewApp>(R.id.tichu_gonghui_text).visibility= if (
                    (it.isGuildLeader == 0) &&
                    ((getUserId(fragment.mContext) == fragment.gonghuiHuizhangId && getUserId(fragment.mContext) != it.userId)
                    || (fragment.isAdmin != 0 && getUserId(fragment.mContext) != it.userId))
                ) View.VISIBLE else View.GONE

                // The listener is attached even when the button is GONE; a GONE view cannot be
                // tapped, so it has no effect then.
                parent.findViewById<TextViewApp>(R.id.tichu_gonghui_text)
                    .setOnClickListener(TichuClickListener(this, it, position))
            } else {
                parent.findViewById<TextViewApp>(R.id.tichu_gonghui_text).visibility = View.GONE
            }
            // This listener receives the fragment rather than the adapter, unlike the other row
            // actions.
            parent.findViewById<TextViewApp>(R.id.add_guanli_text).visibility = if (fragment.isFromAddGuanli()) View.VISIBLE else View.GONE
            parent.findViewById<TextViewApp>(R.id.add_guanli_text)
                .setOnClickListener(AddGuanliClickListener(fragment, it, position))

            parent.findViewById<CircleImageView>(R.id.header_icon)
                .setCircleImageUrl(it.headIcon)
            parent.findViewById<TextViewApp>(R.id.name_message).text =
                it.nickname ?: ""
            parent.findViewById<TextViewApp>(R.id.time_message).visibility = if (fragment.isFromPutongcyList() || fragment.isFromDujiacyuList()
                || fragment.isFromFangzhuList() || fragment.isFromAddGuanli()) View.VISIBLE else View.GONE
            // The join text is the converted createTime formatted by toSumTime, followed by a day
            // count. abs keeps the millisecond gap non-negative even if createTime lies ahead of
            // the device clock.
            parent.findViewById<TextViewApp>(R.id.time_message).text = "入会：${timToLong(it.createTime).toSumTime()} (${FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis()-timToLong(it.createTime)))}天)"
            parent.findViewById<TextViewApp>(R.id.tuihui_yaoqiu_text).visibility =  View.GONE
            parent.findViewById<TextViewApp>(R.id.tuihui_yaoqiu_text).text = "退会要求：30天等待期"
            parent.findViewById<LinearLayout>(R.id.room_tip_layout).visibility = View.GONE
            // When the member has no room name, the same join text is shown here instead, so this
            // field is never left blank.
            parent.findViewById<TextViewApp>(R.id.room_name_text).text =
                if (it.chatRoomName.isNullOrEmpty()) "入会：${timToLong(it.createTime).toSumTime()} (${FormatTimeUtil.getDaysByMs(abs(System.currentTimeMillis()-timToLong(it.createTime)))}天)"  else it.chatRoomName
            parent.findViewById<TextViewApp>(R.id.sex_age_text).text = "${it.age}"
            // Only sex 1 sets the selected state, which lets a state-based drawable or color style
            // that case differently.
            parent.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                if (it.sex == 1) true else false
            parent.findViewById<TextViewApp>(R.id.content_message).text =
                "(ID:${it.recodeCode})"
            // Comparing with true treats any other result as unselected; the marker is hidden
            // anyway.
            parent.findViewById<ImageView>(R.id.select_tip_img).isSelected = it.isSelectBase()==true
            parent.findViewById<ImageView>(R.id.select_tip_img).visibility =  View.GONE

            // The signing button is hidden, but it still gets its text and a listener, so showing
            // it only needs a visibility change.
            parent.findViewById<TextViewApp>(R.id.qianyue_text).visibility = View.GONE
            parent.findViewById<TextViewApp>(R.id.qianyue_text).text =  "独家签约"
            parent.findViewById<TextViewApp>(R.id.qianyue_text).setOnClickListener (QianyueClickListener(this, it, position))
        }
    }
}
