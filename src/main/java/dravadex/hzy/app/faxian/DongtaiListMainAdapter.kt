/*
 * Binds each post row for a user's page. It fills in the author, time and text, builds the media
 * grid through fragment.initMainPhotoRecyclerAdapter, and sets the view, comment and like counts
 * and the like state. It hides the greeting and delete icons, then attaches click listeners that
 * capture the row view, position and post on each bind.
 */
package dravadex.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import dravadex.hzy.app.R

/**
 * 个人主页的动态: 点赞、评论、更多 (分享/举报/拉黑/删除)
 */
class DongtaiListMainAdapter(val fragment: DongtaiListFragment, private val list: ArrayList<DataInfoBean>, val eventType: String, layoutId: Int) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val info = list[position]
        holder.itemView.apply {
            findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
            findViewById<TextViewApp>(R.id.name_text).text = info.nickname ?: ""
            findViewById<TextViewApp>(R.id.sex_age_text).text = info.userAge.toString()
            // The selected state carries the sex: it is true only when sex is 1.
            findViewById<TextViewApp>(R.id.sex_age_text).isSelected = info.sex == 1
            findViewById<TextViewApp>(R.id.city_text).text = info.userCity ?: ""
            // createTime is turned into a number, then into display text.
            findViewById<TextViewApp>(R.id.time_text_bot).text = info.createTime.timToLong().toSumTime()
            findViewById<View>(R.id.dazhaohu_tip_img).visibility = View.GONE
            findViewById<View>(R.id.dazhaohu_tip_img_gif).visibility = View.GONE
            findViewById<View>(R.id.delete_tip_img).visibility = View.GONE
            val content = findViewById<ExpandTextView>(R.id.content_text)
            content.visibility = if (info.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            content.text = info.content ?: ""
            // Video posts take their media from url; other posts take it from photo. Both are
            // turned into a list of addresses.
            val photoList = AppUtil.getPhotoRealList(if (info.isVideo != 0) info.url else info.photo)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_photo)
            recyclerView.visibility = if (photoList.isEmpty()) View.GONE else View.VISIBLE
            // The grid is set up only when there is media, and a new grid adapter is made on each
            // bind.
            if (photoList.isNotEmpty()) fragment.initMainPhotoRecyclerAdapter(recyclerView, photoList, info)
            findViewById<TextViewApp>(R.id.view_num_text).text = "浏览${info.pageView}次"
            // A count of zero or less shows the label instead: commentNum 0 shows "评论", 5 shows
            // "5".
            findViewById<TextViewApp>(R.id.pinglun_text).text = if (info.commentNum <= 0) "评论" else info.commentNum.toString()
            findViewById<TextViewApp>(R.id.dianzan_text).text = if (info.praiseNum <= 0) "赞" else info.praiseNum.toString()
            findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = info.isPraise != 0
            findViewById<ImageView>(R.id.dianzan_tip_img).isSelected = info.isPraise != 0
            // The invite-to-comment tip appears only while a post has no comments.
            findViewById<LinearLayout>(R.id.pinglun_tip_layout).visibility = if (info.commentNum <= 0) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener(LikeClickListener(this, this@DongtaiListMainAdapter, position, info))
            findViewById<LinearLayout>(R.id.pinglun_layout).setOnClickListener(OpenCommentClickListener(this@DongtaiListMainAdapter, position, info))
            findViewById<LinearLayout>(R.id.pinglun_tip_layout).setOnClickListener(OpenCommentAltClickListener(this@DongtaiListMainAdapter, position, info))
            findViewById<LinearLayout>(R.id.more_layout).setOnClickListener(MoreMenuClickListener(this, this@DongtaiListMainAdapter, position, info))
            // The share text gets EmptyClickListener.
            findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener(EmptyClickListener)
        }
    }
}
