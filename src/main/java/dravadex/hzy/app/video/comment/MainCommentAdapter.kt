/*
 * Binds each top-level comment row: avatar, name, like count, content with highlighted @-mentions
 * and relative time, and an optional nested reply section. Row data is read by position from the
 * list parameter. A key taken from the hash of the object in mAdapter tags both the mention spans
 * and the nested reply list. Taps and long presses go back to CommentListFragment, and avatar and
 * expand taps go to separate listener classes.
 */
package dravadex.hzy.app.video.comment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import kotlin.jvm.internal.Ref

import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity

//主评论的adapter
class MainCommentAdapter(val fragment: CommentListFragment, private val list: ArrayList<*>,
                         private val mAdapter: Ref.ObjectRef<*>, private val radius: Int,
                         private val headerWidth: Int, layoutId: Int, dataList: List<DataInfoBean>)
    : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList as ArrayList<DataInfoBean>) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView

            // Reads the row by position from the list parameter; the cast throws if that element
            // is not a DataInfoBean.
            val bean = list[position] as DataInfoBean
            // mAdapter must hold a non-null element before binding, or this throws; the resulting
            // string goes to putStrMultiAte and to initMainItemRecyclerAdapter.
            val key = mAdapter.element!!.hashCode().toString()

            // Only the first real photo from headIcon is shown; with none, the default drawable
            // serves as both image and placeholder.
            val photoList = AppUtil.getPhotoRealList(bean.headIcon)
            if (photoList.isNotEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(photoList[0],
                    radius, true, 0, 0, R.drawable.morentouxiang)
            } else {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(R.drawable.morentouxiang,
                    radius, true, 0, 0, R.drawable.morentouxiang)
            }

            // Rows are recycled, so the background and the badge views below are reset on every
            // bind rather than kept from an earlier item.
            itemView.findViewById<LinearLayout>(R.id.comment_info_layout).setBackgroundColor(Color.TRANSPARENT)

            itemView.findViewById<TextViewApp>(R.id.name_person).text = bean.nickname
            itemView.findViewById<TextViewApp>(R.id.name_person).isSelected = bean.sex != 0
            itemView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_comment).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_comment).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.county_text_comment).visibility = View.GONE

            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).isSelected = bean.isPraise != 0

            // A praiseNum of 0 shows empty text instead of "0"; 12 shows "12".
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).text = if (bean.praiseNum == 0) "" else bean.praiseNum.toString()
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
            }

            // Gives the text view the screen width minus headerWidth, the room left beside the
            // avatar column, before any text is set.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(AppUtil.displayW - headerWidth)

            // Sets the plain content first, because the mention branch below reads it back from
            // the view, so this order must stay.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment)?.setText(bean.content ?: "")
            if (bean.atInfo.isNotEmpty()) {

                // Fills two lists in atInfo order, so index i of the "@nickname" array matches
                // index i of the userId array.
                val strAt = ArrayList<String>()
                val strAt_ListId = ArrayList<Int>()

                bean.atInfo.forEach {
                    strAt.add("@${it.nickname}")
                    strAt_ListId.add(it.userId)
                }

                val atUser = strAt.toTypedArray()
                val atUser_ListId = strAt_ListId.toTypedArray()

                // Replaces the plain text with what putStrMultiAte builds from it, using the
                // names, ids, key and mention colour.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setText(
                    AppUtil.putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_comment), fragment.mContext,
                        atUser, atUser_ListId, itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text, key,
                        R.color.main_6e81a0, true))
                // Adds the relative time from createTime to the text now in the view, which at
                // this point is the mention-styled version.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text, toSumTime(bean.createTime.timToLong()))
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_comment)?.setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text, toSumTime(bean.createTime.timToLong()))
            }

            itemView.findViewById<TextViewApp>(R.id.time_text_comment).text = toSumTime(bean.createTime.timToLong())

            // The reply section shows when replies are loaded or childCount is positive, so an
            // empty commentList with childCount 3 still shows it.
            if (bean.commentList.isNotEmpty() || bean.childCount > 0) {
                itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE

                fragment.initMainItemRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_comment), bean.commentList, bean, key)

                // Counts replies not yet loaded: childCount 5 with 2 in commentList gives 3, and
                // that number appears in the expand label.
                val type = bean.childCount - bean.commentList.size

                // isHasMore is derived only while it is -1: 3 remaining sets it to 1, and 0 or
                // fewer sets it to 0. Any other stored value is kept across rebinds.
                if (bean.isHasMore == -1) {
                    bean.isHasMore = if (type > 0) 1 else 0
                }

                // commentLoadingType 0, or any value other than 1 and 2, shows the label with the
                // remaining count; 1 and 2 show fixed labels.
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text = if (bean.commentLoadingType == 0)
                    "展开${type}条回复" else if (bean.commentLoadingType == 1) "更多"
                else if (bean.commentLoadingType == 2) "收起"
                else "展开${type}条回复"

                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    if (bean.commentLoadingType == 2) R.drawable.pl_sq else R.drawable.pl_zk, 0)

                // The expand control is shown only when isHasMore is positive, so 0 hides it even
                // while nested replies are visible.
                itemView.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (bean.isHasMore > 0) View.VISIBLE else View.GONE
                // While isLoading, the label is INVISIBLE and the loading layout is shown;
                // INVISIBLE, unlike GONE, keeps each view's space in the layout.
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (bean.isLoading) View.INVISIBLE else View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (bean.isLoading) View.VISIBLE else View.INVISIBLE

                // ExpandReplyClickListener handles the expand tap and gets the row view, this
                // adapter, the bean and the position.
                itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener(ExpandReplyClickListener(itemView, this,
                    bean, position))

            } else {
                itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            }

            itemView.findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener(HeaderIconClickListener(this,
                bean, position))

            // Opens UserInfoActivity for the comment's userId with 0, ignoring rapid repeat taps.
            itemView.findViewById<TextViewApp>(R.id.name_person)?.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
            }

            itemView.findViewById<TextViewApp>(R.id.huifu_tip_text_comment).visibility = View.VISIBLE

            //长按事件
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnClickListener {
                fragment.reply(bean)
            }

            // Returning true consumes the long press, so the tap-to-reply handler does not also
            // fire when the finger lifts.
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnLongClickListener {
                fragment.onLongClickOperate(bean, false)
                return@setOnLongClickListener true
            }

            // The content text offers the same tap-to-reply and long-press actions as the time
            // row.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener {
                fragment.reply(bean)
            }

            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener {
                fragment.onLongClickOperate(bean, false)
                return@setOnLongClickListener true
            }

            itemView.findViewById<LinearLayout>(R.id.chongzhi_tip_layout).visibility = View.GONE
        }
    }

}
