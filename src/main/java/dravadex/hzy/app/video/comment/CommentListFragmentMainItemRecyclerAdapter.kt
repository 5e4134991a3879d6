/*
 * Binds one reply row of a comment thread. Each call to initView reads the DataInfoBean at that
 * position from `list`, loads the avatar, name, content and time, and wires up the taps. The
 * content view is filled in stages: plain content first, then at-mentions are turned into styled
 * text over it, then setTextWithTime joins the result with the relative time, so each stage reads
 * what the one before it wrote. Views that only some replies use are hidden first and shown again
 * where needed, because recycled holders keep their old state. Avatar and name taps open
 * UserInfoActivity, and long presses go back to the owning fragment through onLongClickOperate.
 */
package dravadex.hzy.app.video.comment

import android.view.View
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

import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity

/**
 * 回复评论适配器
 */
class CommentListFragmentMainItemRecyclerAdapter(
        var fragment: CommentListFragment,
        private var list: ArrayList<*>,
        private val radius: Int,
        private val headerWidth: Int,
        private val headerWidth2: Int,
        private val eventType: String,
        layoutId: Int,
        data: MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data as ArrayList<DataInfoBean>) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are read from `list` by position, not from the data given to the base adapter.
        // Every bound position in `list` must therefore hold a DataInfoBean, or the cast throws.
        if (holder is MainViewHolder) {
            //布局
            val rootView = holder.itemView
            //获取对象
            val info = list[position] as DataInfoBean
            //图片
            val imgList = AppUtil.getPhotoRealList(info.headIcon)
            // The avatar uses the first real photo URL from headIcon. When none is found, the
            // default avatar is loaded with the same radius, so a recycled row never keeps an
            // earlier user's picture.
            rootView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).apply {
                if (imgList.isNotEmpty()) {
                    this.setImageURLRound(imgList[0], this@CommentListFragmentMainItemRecyclerAdapter.radius, true, 0, 0, R.drawable.morentouxiang)
                } else {
                    this.setImageURLRound(R.drawable.morentouxiang, this@CommentListFragmentMainItemRecyclerAdapter.radius, true, 0, 0, R.drawable.morentouxiang)
                }
            }
            //初始化数据
            rootView.findViewById<LinearLayout>(R.id.huifu_info_layout).setBackgroundColor(0)
            rootView.findViewById<TextViewApp>(R.id.name_person_huifu).text = info.nickname
            // Any sex value other than 0 selects the name, which lets a selector drawable or
            // colour style it.
            rootView.findViewById<TextViewApp>(R.id.name_person_huifu).isSelected = info.sex != 0
            // These optional views are hidden on every bind because a recycled holder may still
            // show them from an earlier reply. The grade 3 branch below shows the reply-target
            // pieces again.
            rootView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_huifu).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_huifu).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.author_tip_message_huifu).visibility = View.GONE
            // The text width is the screen width minus both header widths. For example, 1080 - 120
            // - 160 = 800 px, so TextViewWithTime lays out its text and time in the space left
            // beside the avatar.
            rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).initWidth(AppUtil.getDisplayW() - headerWidth - headerWidth2)
            rootView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.county_text_huifu).visibility = View.GONE
            // Grade 3 replies show an arrow and the nickname of the user being replied to, taken
            // from replyUserInfo, so that field must be filled for these items.
            if (info.grade == 3) {//三级回复
                rootView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.VISIBLE
                rootView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.VISIBLE
                rootView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).text = info.replyUserInfo.nickname
                rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = info.content

                //回复对象姓名点击
                rootView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).setOnClickListener {
                    // isFastClick drops rapid repeat taps, so one tap does not open the profile
                    // twice.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    UserInfoActivity.newInstance(fragment.mContext, info.replyUserInfo.userId, 0)
                }
            } else {
                rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = info.content
            }

            //@的人姓名处理
            if (info.atInfo.isNotEmpty()) {
                // Names and ids are collected in parallel lists in the same order, so the nth
                // "@name" matches the nth userId when putStrMultiAte builds the mention text.
                val ateName = ArrayList<String>()
                val ateId = ArrayList<Int>()
                info.atInfo.forEach {
                    ateName.add("@" + it.nickname)
                    ateId.add(it.userId)
                }

                // putStrMultiAte works on the content already set by the grade branch above, so
                // that assignment must come first.
                rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrMultiAte(
                        rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu),
                        fragment.mContext,
                        ateName.toTypedArray(),
                        ateId.toTypedArray(),
                        rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text,
                        eventType, R.color.gray_6,
                        true
                )
                // The relative time is added through setTextWithTime only after mentions are
                // applied. Both branches end with this same call on whatever text the view now
                // holds.
                rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, info.createTime.timToLong().toSumTime())
            } else {
                rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, info.createTime.timToLong().toSumTime())
            }
            //发布时间
            rootView.findViewById<TextViewApp>(R.id.time_text_huifu).text = info.createTime.timToLong().toSumTime()
            //是否赞了
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).isSelected = !(info.isPraise == 0)
            //点赞数量
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).text = if (info.praiseNum == 0) "" else info.praiseNum.toString()
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
            }

            //头像点击
            rootView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
            }

            rootView.findViewById<TextViewApp>(R.id.name_person_huifu).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
            }

            rootView.findViewById<TextViewApp>(R.id.huifu_tip_text_huifu).visibility = View.GONE

            // Long presses on the time row and on the content both call onLongClickOperate with
            // the same info and true, so either area offers the same actions. Returning true
            // consumes the press so no click follows.
            rootView.findViewById<LinearLayout>(R.id.time_tip_layout_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(info, true)
                true
            }
            rootView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(info, true)
                true
            }
        }
    }
}
