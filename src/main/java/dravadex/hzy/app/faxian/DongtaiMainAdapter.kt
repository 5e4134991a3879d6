/*
 * Binds DataInfoBean posts to feed rows inside a DongtaiListFragment, which supplies the context,
 * the isFromUserInfo switch and the nested photo grid setup. A full bind goes through initView. A
 * bind with payloads only updates the parts it names. The constructor takes both `list` and
 * `data`: `data` goes to BaseRecyclerAdapter, while every bind here reads from `list` by position.
 * Each click listener gets this adapter, the row position and the bean. The fragment can then act
 * on the post and redraw through the adapter.
 */
package dravadex.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import dravadex.hzy.app.R

class DongtaiMainAdapter(
    val fragment: DongtaiListFragment, private val list: ArrayList<DataInfoBean>, val eventType: String,
    layoutId: Int,
    data: List<DataInfoBean>, ) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data as ArrayList<DataInfoBean>) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * With an empty payload list this falls back to the full bind. Otherwise it is a partial
     * refresh that only handles the "refreshCommentNum" payload, so images, the APNG and the
     * text's expand state are not rebound. Other payload values are only logged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val realPosition = getRealPosition(holder)
            // Returns early when the holder's position is -1 (no longer bound) or past the end of
            // list, e.g. after items were removed.
            if (realPosition < 0 || realPosition > list.size - 1) {
                return
            }
            val itemView: View = holder.itemView
            val bean = list[position] as DataInfoBean
            payloads.forEach {
                LogUtil.show("payloadsItem:$it", "onBindViewHolder")
                // Uses the same label rule as the full bind: a commentNum of 0 or less shows "评论",
                // and 3 shows "3".
                if (it == "refreshCommentNum") {
                    itemView.findViewById<TextViewApp>(R.id.pinglun_text)
                        .setText(if (bean.commentNum <= 0) "评论" else bean.commentNum.toString())
                }
            }
        }
    }

    /**
     * The bean is read only after adapterPosition is checked against list; a detached holder
     * reports a negative position and returns early.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val adapterPosition: Int = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:${adapterPosition}", "onViewAttachedToWindow")
            if (adapterPosition < 0 || adapterPosition >= list.size) {
                return
            }
            val bean = list[adapterPosition] as DataInfoBean

        }
    }

    /**
     * Full bind for one row. Every view is set on each call, so a recycled row keeps nothing from
     * the item it showed before.
     */
    override fun initView(helper: RecyclerView.ViewHolder, position: Int) {
        if (helper is MainViewHolder) {
            val bean = list[position] as DataInfoBean
            val itemView: View = helper.itemView
            if (position == 0) {
                itemView.findViewById<LinearLayout>(R.id.dongtai_root_layout).setPadding(0, 0, 0, 0);
            } else {
                itemView.findViewById<LinearLayout>(R.id.dongtai_root_layout).setPadding(0, 0, 0, 0);
            }
            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.headIcon)
            itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                .setOnClickListener(HeaderIconClickListener(this, position, bean))
            itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean?.currentIcoUrl)
            itemView.findViewById<View>(R.id.view_temp_juewei).visibility = View.VISIBLE

            itemView.findViewById<TextViewApp>(R.id.name_text)
                .setText(bean.nickname)
            // With a color nickname, AppUtil.setNichengYanse gets its colorValue and gray_3 as the
            // fallback resource. Without one, gray_3 is set explicitly, so a recycled row doesn't
            // keep the previous item's color.
            if (bean.useInColorNickName != null) {
                AppUtil.setNichengYanse(fragment.mContext, bean.useInColorNickName.colorValue,
                    itemView.findViewById(R.id.name_text), R.color.gray_3)
            } else {
                itemView.findViewById<TextViewApp>(R.id.name_text).setTextColor(itemView.resources.getColor(R.color.gray_3))
            }

            itemView.findViewById<ImageView>(R.id.renzheng_tip_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.sex_age_text)
                .setText(bean.userAge.toString())
            // sex == 1 selects both the age text and the sex icon; any other value leaves them
            // unselected, so state-based drawables can show a different look.
            itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1
            itemView.findViewById<ImageView>(R.id.sex_tip_img).isSelected = bean.sex == 1
            itemView.findViewById<ImageView>(R.id.zhibozhong_tip_img_dt)
                .setVisibility(View.GONE)
            // Falls back in order: city if non-empty, else userLocation if non-empty, else
            // userCity.
            itemView.findViewById<TextViewApp>(R.id.city_text)
                .setText(if (bean.city?.isNotEmpty() == true) bean.city else if (bean.userLocation?.isNotEmpty() == true) bean.userLocation else bean.userCity)
            itemView.findViewById<TextViewApp>(R.id.city_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.time_text_bot).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.time_text_bot)
                .setText(toSumTime(bean.createTime.timToLong()))
            itemView.findViewById<TextViewApp>(R.id.view_num_text).setText("浏览" + bean.pageView + "次")
            // chatBtnType 0 picks sy_dzh; any other value picks sy_sixin.
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img).setImageResource(if (bean?.chatBtnType != 0) R.drawable.sy_sixin else R.drawable.sy_dzh)

            // Inside a user info page both chat views are hidden. The animated overlay shows only
            // when chatBtnType is 0 outside that page; INVISIBLE keeps its layout space.
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img).visibility = if (fragment.isFromUserInfo()) View.GONE else View.VISIBLE
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif).visibility = if (bean.chatBtnType == 0 && !fragment.isFromUserInfo()) View.VISIBLE else View.INVISIBLE
            if (!fragment.isFromUserInfo() && bean.chatBtnType == 0) {
                ApngImageLoader.getInstance().displayApng(
                    "assets://apng/dazhaohu_apng.png", itemView.findViewById(R.id.dazhaohu_tip_img_gif),
                    ApngImageLoader.ApngConfig(0, true)
                )
            }
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img).setOnClickListener(
                ChatClickListener(
                    this,
                    position, bean
                )
            )
            itemView.findViewById<ImageView>(R.id.delete_tip_img).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener(
                DeleteClickListener(
                    this, position,
                    bean
                )
            )
            // isVideo non-zero takes the media from url, otherwise from photo.
            // AppUtil.getPhotoRealList turns it into a list; an empty list hides the nested grid,
            // otherwise the fragment builds the grid's adapter.
            val photo: String = if (bean.isVideo != 0) {
                //视频动态
                bean.url
            } else {
                //图片动态
                bean.photo
            }
            val photoRealList = AppUtil.getPhotoRealList(photo)
            if (photoRealList.isEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.GONE
            } else {
                itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                fragment.initMainPhotoRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_photo), photoRealList,
                    bean)
            }
            val content = bean.content
            // Shown only when content is non-null and non-empty.
            itemView.findViewById<ExpandTextView>(R.id.content_text).visibility = if (content?.isNotEmpty() == true) View.VISIBLE else View.GONE
            itemView.findViewById<ExpandTextView>(R.id.content_text).initWidth(AppUtil.displayW)
            itemView.findViewById<ExpandTextView>(R.id.content_text).setMaxLines(5)
            // bean.isExpand is kept per item, so a recycled row shows the expanded or closed text
            // (max 5 lines) that matches its own post.
            if (bean.isExpand) {
                itemView.findViewById<ExpandTextView>(R.id.content_text)?.setExpandText(content)
            } else {
                itemView.findViewById<ExpandTextView>(R.id.content_text)?.setCloseText(content)
            }
            itemView.findViewById<ExpandTextView>(R.id.content_text)
                ?.setmButtonClickListener(ContentButtonClickListener(itemView, this, position, bean))
            // Builds parallel arrays for the @ mentions: two mentions give ["@A", "@B"] and [idA,
            // idB], matched by index. putStrMultiAte reads the text already set above, with
            // eventType, and its result replaces that text. For that reason this step must follow
            // setExpandText/setCloseText.
            if(!bean.atInfo.isNullOrEmpty()){
                val arrLis1 = ArrayList<String>()
                val arrLis2 = ArrayList<Int>()
                bean.atInfo?.forEach {
                    arrLis1.add("@" + it.userInfo.nickname)
                    arrLis2.add(it.userInfo.userId)
                }
                val arr1: Array<String> = arrLis1.toTypedArray()
                val arr2: Array<Int> = arrLis2.toTypedArray()
                itemView.findViewById<ExpandTextView>(R.id.content_text).text = AppUtil.putStrMultiAte(
                    itemView.findViewById<ExpandTextView>(R.id.content_text),
                    fragment.mContext, arr1, arr2, itemView.findViewById<ExpandTextView>(R.id.content_text).text, eventType,
                    R.color.main_color)
            }
            // Count labels show a word when the count is 0 or less: praiseNum 0 shows "赞", and 12
            // shows "12".
            itemView.findViewById<TextViewApp>(R.id.pinglun_text)
                .setText(if (bean.commentNum <= 0) "评论" else bean.commentNum.toString())
            itemView.findViewById<TextViewApp>(R.id.dianzan_text)
                .setText(if (bean.praiseNum <= 0) "赞" else bean.praiseNum.toString())
            // Any non-zero isPraise marks the like layout as selected.
            itemView.findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = bean.isPraise != 0
            itemView.findViewById<LinearLayout>(R.id.pinglun_layout).setOnClickListener(CommentClickListener(this, position, bean))
            // The comment prompt shows only while the post has no comments.
            itemView.findViewById<LinearLayout>(R.id.pinglun_tip_layout).visibility = if (bean.commentNum <= 0) View.VISIBLE else View.GONE
            itemView.findViewById<LinearLayout>(R.id.pinglun_tip_layout)
                .setOnClickListener(CommentTipClickListener(this, position, bean))
            itemView.findViewById<LinearLayout>(R.id.dianzan_layout)
                .setOnClickListener(PraiseClickListener(itemView, this, position, bean))
            // Every row shares the one DongtaiShareClickListener object, so it gets no position or
            // bean.
            itemView.findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener(DongtaiShareClickListener)
            itemView.findViewById<LinearLayout>(R.id.more_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.more_layout).setOnClickListener(MoreClickListener(itemView, this, position, bean))
        }
    }
}
