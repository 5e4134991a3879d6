/*
 * Binds chat-room comment rows from JPushBean items, turning each bean into one of several row
 * layouts: a notice row, a lucky-bag tip, a user chat row with gift, box, turntable, dice and
 * photo variants, or a system row. initView first resets every section of the recycled row. It
 * then picks one branch from pushType and pushTypeAll, fills it, and wires click and long-click
 * actions back to commentUtil.mFragment. Drawables fetched asynchronously (chat bubble, gift
 * icons) are cached on the bean together with the hash of the current context, so later binds
 * under the same context can reuse them instead of fetching again. Dice and rock-paper-scissors
 * messages use a two-phase bind: an animation first, then a delayed notifyItemChanged that rebinds
 * the row to show the result image.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.gif.GifDrawable

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.getPhotoPathByUrl
import hzy.app.networklibrary.util.image.getDrawableByUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLRoundGif
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.util.ModuleUtil

/**
 * Beans are looked up by adapter position in list. The size, drawable and radius arguments are
 * fixed rendering parameters: the guanfang ones for the lead icon of the lucky-bag tip, dp28 for
 * the box layout's top padding, iconSize and tempDrawable for inline gift icons and their
 * placeholder, and radius for rounded photo and prop images.
 */
class MainCommentRecyclerAdapter(private val commentUtil: CommentUtilInstance, private val list: ArrayList<JPushBean>,
                                 private val guanfangWidth: Int,
                                 private val guanfangHeight: Int,
                                 private val guanfangDrawable: Drawable,
                                 private val dp28: Int,
                                 private val iconSize: Int,
                                 private val tempDrawable: Drawable,
                                 private val radius: Int, layoutId: Int, dataList: List<JPushBean>)
    : BaseRecyclerAdapter<JPushBean>(layoutId, dataList) {

    /**
     * Every row gets a MainViewHolder; initView and onViewAttachedToWindow act only on holders of
     * that type, so returning another holder type would leave rows unbound.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Partial-update path. An empty payload list falls through to the full two-argument bind. A
     * non-empty one rebinds only when it carries the "refreshSVGAView" marker; any other payload
     * leaves the row as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The position is checked against list bounds before list is indexed, so a negative or
            // out-of-range position skips the refresh instead of throwing.
            val adapterPos = getRealPosition(holder)
            LogUtil.show("holder.adapterPosition:${adapterPos}  firstVisiblePos:${commentUtil.firstVisiblePos}  lastVisiblePos:${commentUtil.lastVisiblePos}", "onBindViewHolder刷新")
            if (adapterPos >= 0 && adapterPos <= list.lastIndex) {
                if (commentUtil.firstVisiblePos > 0 || commentUtil.lastVisiblePos > 0) {
                    if (adapterPos < commentUtil.firstVisiblePos || adapterPos > commentUtil.lastVisiblePos) {
                    }
                }
                val itemView = holder.itemView
                val info = list[position]
                // Each "refreshSVGAView" entry triggers a full rebind, so a payload list holding
                // that marker twice rebinds the row twice.
                for (p in payloads) {
                    if ("refreshSVGAView" == p) {
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }

    /**
     * Logs the holder's adapter position against the first and last visible positions kept by
     * commentUtil. The range check keeps the list lookup from throwing when the holder has no
     * position (-1) or the list has shrunk.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val adapterPos = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:${adapterPos}  firstVisiblePos:${commentUtil.firstVisiblePos}  lastVisiblePos:${commentUtil.lastVisiblePos}", "onViewAttachedToWindow刷新")
            if (adapterPos >= 0 && adapterPos < list.size) {
                if (commentUtil.firstVisiblePos > 0 || commentUtil.lastVisiblePos > 0) {
                    if (adapterPos < commentUtil.firstVisiblePos || adapterPos > commentUtil.lastVisiblePos) {
                    }
                }
                val info = list[adapterPos]

            }
        }
    }


    /**
     * Binds one row. The bean is tagged onto the view, all sections are reset, and one branch is
     * chosen in this order: pushType 15, pushTypeAll 306, a user row when pushType is neither -1
     * nor 38 and sendUserId is above zero, otherwise the system row. For example, pushType 38 with
     * sendUserId 7 skips the user branch and renders the relation text in the system row.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) run {
            val itemView = holder.itemView
            val info = list[position]
            // The tag records which bean currently owns this recycled view. The bubble callback
            // and the send-only gift icon callback compare it by identity and drop their result if
            // the view has since been rebound to another bean.
            itemView.setTag(R.id.putongliaotian_layout_content, info)
            // Cached drawables on a bean count as valid only under this string. A bean bound under
            // a different context instance gets a different hash, so its bubble and gift icons are
            // fetched again.
            val contextHashCode = commentUtil.mContext.hashCode().toString()
            LogUtil.show("info.contextHashCode :${info.contextHashCode}  contextHashCode:$contextHashCode", "drawableIsRecycled")
            //初始化布局

            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).visibility = View.GONE
            // Rows are recycled, so the defaults are restored here: the inner content and bottom
            // text are shown and every optional section is hidden. Without this, a section shown
            // for the previous bean would stay visible on the new one.
            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.jiaru_fensituan_tip_layout).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout_zuoqi).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.fudai_tip_layout_content).visibility = View.GONE
            //赋值
            if (info.pushType == 15) {
                // Type 15 shows only the notice layout with the bean's raw content. A long press
                // on it hands the view and bean to the fragment's delete prompt.
                itemView.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.content_text_tz_comment).text = info.content
                itemView.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).setOnLongClickListener { p0 ->
                    commentUtil.mFragment.showDeleteComment(p0, info)
                    true
                }
            } else if (info.pushTypeAll == 306) {
                // pushTypeAll 306 shows the lucky-bag tip "<blankTip> <nickname>的福袋即将开启，快去试试手气吧！"
                // (the sender's lucky bag is about to open, go try your luck). Tapping it opens
                // the lucky-bag dialog for this bean.
                itemView.findViewById<LinearLayout>(R.id.fudai_tip_layout_content).visibility = View.VISIBLE
                val content = "${AppUtil.blankTip} ${info.details.sendUserInfo.nickname}的福袋即将开启，快去试试手气吧！"
                itemView.findViewById<TextViewApp>(R.id.content_text_fudai_tip).text = content
                // The guanfang drawable is passed with the span 0 to 1, which is the first
                // character of AppUtil.blankTip at the start of the tip, and is sized
                // guanfangWidth by guanfangHeight.
                itemView.findViewById<TextViewApp>(R.id.content_text_fudai_tip).text = AppUtil.setTextWithDrawable(guanfangWidth, guanfangHeight, guanfangDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_fudai_tip).text, 0, 1)
                itemView.findViewById<LinearLayout>(R.id.fudai_tip_layout_content).setOnClickListener {
                    commentUtil.mFragment.showLuckyBagDialog(info)
                }
            } else if (info.pushType != -1 && info.pushType != 38 && info.details.sendUserId > 0) {
                // User chat row: the sex icon stays hidden while the avatar is shown from
                // sendUserInfo.headIcon.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.sex_tip_img_ptxx).visibility = View.GONE
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_ptxx_comment).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_ptxx_comment).setCircleImageUrl(info.details.sendUserInfo.headIcon)
                // Bubble background. No bubble URL gives the default rounded black background.
                // Otherwise the cached drawableNine is reused only when the bean's hash matches
                // this context and the drawable is non-null and not recycled; in every other case
                // the bubble file is fetched again.
                if (info.details.sendUserInfo.bubbleInfo == null || info.details.sendUserInfo.bubbleInfo.url.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                } else if (info.contextHashCode.isNullOrEmpty() || info.contextHashCode != contextHashCode || info.drawableNine == null || AppUtil.drawableIsRecycled(info.drawableNine)) {
                    // The bubble image is resolved to a local file path asynchronously. The
                    // callback may run after this row has been recycled, which is why it checks
                    // the tag first.
                    commentUtil.mContext.getPhotoPathByUrl(info.details.sendUserInfo.bubbleInfo.url, object : PhotoPathCallBack {
                        override fun callBack(filePath: String?) {
                            // Stale-result guard: if the tag no longer holds this exact bean, the
                            // view now shows another row and the loaded file must not touch it.
                            if (itemView.getTag(R.id.putongliaotian_layout_content) !== info) return
                            if (filePath.isNullOrEmpty()) {
                                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                            } else {
                                // Drawable.createFromPath returns null when the file cannot be
                                // decoded; that case falls back to the default background, just as
                                // an empty path does. Only a successful decode is cached on the
                                // bean together with the current hash.
                                val ninepatchDrawable = Drawable.createFromPath(filePath)
                                if (ninepatchDrawable != null) {
                                    info.contextHashCode = contextHashCode
                                    info.drawableNine = ninepatchDrawable
                                    itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).background = ninepatchDrawable
                                } else {
                                    itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                                }
                            }
                        }
                    })
                } else {
                    itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).background = info.drawableNine
                }
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment).text = info.details.sendUserInfo.nickname
                // A nickname color is applied through AppUtil.setNichengYanse, with white as the
                // fallback resource. Without one, the text is explicitly set to white so that a
                // color left over from a recycled row does not carry over.
                if (info.details.sendUserInfo.useInColorNickName != null) {
                    AppUtil.setNichengYanse(commentUtil.mContext, info.details.sendUserInfo.useInColorNickName.colorValue, itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment), R.color.white)
                } else {
                    itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment).setTextColor(itemView.resources.getColor(R.color.white))
                }
                itemView.findViewById<ImageView>(R.id.lianghao_tip_img_ptxx).visibility = if (info.details.sendUserInfo.isGoodNumber != 0) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.sex_tip_img_ptxx).isSelected = info.details.sendUserInfo.sex != 0
                // The zhubo badge shows when the sender is the fragment's hostUserId or when isFz
                // is non-zero. For example, host 12 and sender 12 with isFz 0 still show it. The
                // other badges each follow their own non-zero flag.
                itemView.findViewById<ImageView>(R.id.zhubo_tip_img_ptxx_comment).visibility = (if (info.details.sendUserId == commentUtil.mFragment.hostUserId) View.VISIBLE else if (info.details.sendUserInfo.isFz != 0) View.VISIBLE else View.GONE)
                itemView.findViewById<ImageView>(R.id.guanli_tip_img_ptxx_comment).visibility = if (info.details.sendUserInfo.isGly != 0) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.qianyuezhubo_tip_img_ptxx_comment).visibility = if (info.details.sendUserInfo.isQyZb != 0) View.VISIBLE else View.GONE
                // The currentIcoUrl icon is visible only for a non-empty URL, but setImageURL is
                // called either way so the recycled ImageView is reassigned.
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_ptxx).visibility = if (info.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_ptxx).setImageURL(info.details.sendUserInfo.currentIcoUrl)


                //粉丝团
                if (info.details.sendUserInfo.vermicelliLightBoardInfo != null && info.details.sendUserInfo.vermicelliLightBoardInfo.isUse != 0) {
                    // The fan light board shows only when its info exists and isUse is non-zero.
                    // Its background comes from ModuleUtil.getGradeBgRes for lightBoardGrade, and
                    // the grade number is printed as text.
                    itemView.findViewById<LinearLayout>(R.id.fensituan_tip_layout_comment).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.fensituan_tip_layout_comment).setBackgroundResource(ModuleUtil.getGradeBgRes(info.details.sendUserInfo.vermicelliLightBoardInfo.lightBoardGrade))
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst_comment).text = "${info.details.sendUserInfo.vermicelliLightBoardInfo.lightBoardGrade}"
                    itemView.findViewById<TextViewApp>(R.id.name_tip_text_fst_comment).text = info.details.sendUserInfo.vermicelliLightBoardInfo.lightBoardName
                } else {
                    itemView.findViewById<LinearLayout>(R.id.fensituan_tip_layout_comment).visibility = View.GONE
                }
                // Gift rows are pushType 16, 29, 32 or 39, or pushTypeAll 16, 17 or 24; every
                // other user row falls to the plain-message branch below, which hides both gift
                // areas.
                if (info.pushType == 16 || info.pushType == 29 || info.pushTypeAll == 16 || info.pushTypeAll == 17 || info.pushTypeAll == 24 || info.pushType == 32 || info.pushType == 39) {
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.gift_num_text_comment).visibility = View.VISIBLE
                    // The box-layout path needs the data for its variant: an openGift, a non-empty
                    // openGiftList, or gift data matching the type (giftInfo for pushTypeAll 16, a
                    // non-empty giftInfoList for 17, 24, 32 or 39). For example, pushType 16 with
                    // pushTypeAll 0 and no openGift goes to the send-only branch.
                    if (info.details.openGift != null
                            || (info.details.openGiftList != null && info.details.openGiftList.isNotEmpty())
                            || (info.pushTypeAll == 16 && info.details.giftInfo != null)
                            || (info.pushTypeAll == 17 && (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()))
                            || (info.pushTypeAll == 24 && (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()))
                            || (info.pushType == 32 && (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()))
                            || (info.pushType == 39 && (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()))
                    ) {
                        // The top padding of dp28 is applied every time the box layout is shown;
                        // the send-only branch hides that layout instead.
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).setPadding(0, dp28, 0, 0)
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility = View.VISIBLE
                        // Variants are tested in order: pushType 29 (box), pushTypeAll 17 or
                        // pushType 32, pushTypeAll 24 or pushType 39, pushTypeAll 16, and finally
                        // send-with-open-gift. The first four hide the inner content and bottom
                        // text and write to content_text_ptxx_comment_baoxiang instead.
                        if (info.pushType == 29) {
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.VISIBLE
                            //从宝箱开出
                            val fromBoxName = when {
                                // The box name is giftInfo.name when it is non-empty. Otherwise it
                                // falls back by id: 79 gives 青铜宝箱 (bronze box), 80 gives 白银宝箱
                                // (silver box), and any other id gives 黄金宝箱 (gold box).
                                info.details.giftInfo.id == 79 -> {
                                    if (!info.details.giftInfo.name.isNullOrEmpty()) {
                                        info.details.giftInfo.name
                                    } else {
                                        "青铜宝箱"
                                    }
                                }
                                info.details.giftInfo.id == 80 -> {
                                    if (!info.details.giftInfo.name.isNullOrEmpty()) {
                                        info.details.giftInfo.name
                                    } else {
                                        "白银宝箱"
                                    }
                                }
                                else -> {
                                    if (!info.details.giftInfo.name.isNullOrEmpty()) {
                                        info.details.giftInfo.name
                                    } else {
                                        "黄金宝箱"
                                    }
                                }
                            }
                            // The opened-gift text prefers openGiftList, then openGift, then
                            // giftInfo. Each count is clamped to at least 1, and list items are
                            // space-separated with no leading space. For example, [Rose num 2,
                            // Cake num 0] gives "RoseX2 CakeX1".
                            val openStr = if (info.details.openGiftList != null && info.details.openGiftList.isNotEmpty()) {
                                var s = ""
                                val stringBuilder = StringBuilder()
                                for (i in 0 until info.details.openGiftList.size) {
                                    val openGift = info.details.openGiftList[i]
                                    val openGiftName = if (openGift.name.isNullOrEmpty()) "" else openGift.name
                                    // s is overwritten on each pass and holds only the current
                                    // item's count suffix.
                                    s = "X${if (1 > openGift.num) 1 else openGift.num}"
                                    val pic: String? = openGift.url
                                    if (stringBuilder.isEmpty()) {
                                        stringBuilder.append("${openGiftName}${s}")
                                    } else {
                                        stringBuilder.append(" ${openGiftName}${s}")
                                    }
                                }
                                stringBuilder.toString()
                            } else if (info.details.openGift != null) {
                                // A single openGift yields one name-and-count entry. The last
                                // fallback pairs giftInfo's name with details.num rather than
                                // giftInfo.num, and both counts are clamped to at least 1.
                                val openGiftName = if (info.details.openGift.name.isNullOrEmpty()) "" else info.details.openGift.name
                                val s = "X${if (1 > info.details.openGift.num) 1 else info.details.openGift.num}"
                                val pic: String? = info.details.openGift.url
                                if ("".isNullOrEmpty()) "${openGiftName}${s}" else " ${openGiftName}${s}"
                            } else {
                                val openGiftName = if (info.details.giftInfo.name.isNullOrEmpty()) "" else info.details.giftInfo.name
                                val s = "X${if (1 > info.details.num) 1 else info.details.num}"
                                val pic: String? = info.details.giftInfo.url
                                if ("".isNullOrEmpty()) "${openGiftName}${s}" else " ${openGiftName}${s}"
                            }
                            // Builds "<nickname>从<box>开出 <openStr>" (opened from the box). openStr
                            // and then the nickname are highlighted in main_color; the second call
                            // takes the text produced by the first.
                            var str = "${info.details.sendUserInfo.nickname}从${fromBoxName}开出"
                            str = "$str $openStr"
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, openStr, str, R.color.main_color)
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text, R.color.main_color)
                        } else if (info.pushTypeAll == 17 || info.pushType == 32) {
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.VISIBLE
                            // Turntable rewards from giftInfoList are joined the same way as the
                            // box list. A null or empty list gives "", leaving only the prefix
                            // "<nickname>通过转盘获得奖励：" (got a reward via the turntable).
                            val str = if (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()) {
                                var s = ""
                                val stringBuilder = StringBuilder()
                                for (i in 0 until info.details.giftInfoList.size) {
                                    val giftInfo = info.details.giftInfoList[i]
                                    val giftInfoName = if (giftInfo.name.isNullOrEmpty()) "" else giftInfo.name
                                    s = "X${if (1 > giftInfo.num) 1 else giftInfo.num}"
                                    val pic: String? = giftInfo.url
                                    if (stringBuilder.isEmpty()) {
                                        stringBuilder.append("${giftInfoName}${s}")
                                    } else {
                                        stringBuilder.append(" ${giftInfoName}${s}")
                                    }
                                }
                                stringBuilder.toString()
                            } else ""
                            val strAll = "${info.details.sendUserInfo.nickname}通过转盘获得奖励："
                            // The reward list is highlighted in color_c512 first, then the
                            // nickname within that already-processed text.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, str, "$strAll $str", R.color.color_c512)
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                    AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text, R.color.color_c512)
                        } else if (info.pushTypeAll == 24 || info.pushType == 39) {
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.VISIBLE
                            // Same list join for pushTypeAll 24 or pushType 39, under the prefix
                            // "<nickname>通过梦幻城堡获得奖励：" (got a reward via the dream castle).
                            val str = if (info.details.giftInfoList != null && info.details.giftInfoList.isNotEmpty()) {
                                var s = ""
                                val stringBuilder = StringBuilder()
                                for (i in 0 until info.details.giftInfoList.size) {
                                    val giftInfo = info.details.giftInfoList[i]
                                    val giftInfoName = if (giftInfo.name.isNullOrEmpty()) "" else giftInfo.name
                                    s = "X${if (1 > giftInfo.num) 1 else giftInfo.num}"
                                    val pic: String? = giftInfo.url
                                    if (stringBuilder.isEmpty()) {
                                        stringBuilder.append("${giftInfoName}${s}")
                                    } else {
                                        stringBuilder.append(" ${giftInfoName}${s}")
                                    }
                                }
                                stringBuilder.toString()
                            } else ""
                            val strAll = "${info.details.sendUserInfo.nickname}通过梦幻城堡获得奖励："
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, str, "$strAll $str", R.color.color_c512)
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                    AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text, R.color.color_c512)
                        } else if (info.pushTypeAll == 16) {
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.VISIBLE
                            // pushTypeAll 16 uses the single giftInfo with giftInfo.num clamped to
                            // at least 1, under the prefix "恭喜<nickname>通过转盘获得幸运奖励："
                            // (congratulations, got a lucky reward via the turntable).
                            val str = if (info.details.giftInfo != null) {
                                val giftInfoName = if (info.details.giftInfo.name.isNullOrEmpty()) "" else info.details.giftInfo.name
                                val s = "X${if (1 > info.details.giftInfo.num) 1 else info.details.giftInfo.num}"
                                val pic: String? = info.details.giftInfo.url
                                if ("".isNullOrEmpty()) "${giftInfoName}${s}" else " ${giftInfoName}${s}"
                            } else ""
                            val strAll = "恭喜${info.details.sendUserInfo.nickname}通过转盘获得幸运奖励："
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text = AppUtil.putStrSearch(commentUtil.mContext, str, "$strAll $str", R.color.color_c512)
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                    AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text, R.color.color_c512)
                        } else {
                            // Send-with-open-gift text is str = "送给<recipient>：<gift>", followed
                            // by blankTip, "获得", blankTip and the open count. For example, Bob,
                            // Rose and openGift.num 0 give "送给Bob：Rose" + blankTip + "获得" +
                            // blankTip + "X1". Without an openGift the count is X1.
                            val str = "送给${info.details.toUserInfo.nickname}：${info.details.giftInfo.name}"
                            val strAll = "$str${AppUtil.blankTip}获得"
                            val strShow = "$strAll${AppUtil.blankTip}${if (info.details.openGift != null) "X${if (1 > info.details.openGift.num) 1 else info.details.openGift.num}" else "X1"}"
                            // "送给" (sent to) and then "获得" (got) are highlighted in color_f09,
                            // each call taking the text produced by the one before.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, "送给", strShow, R.color.color_f09)
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, "获得", itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, R.color.color_f09)
                            // The recipient's nickname is recolored with their own colorValue only
                            // when they have a nickname color.
                            if (info.details.toUserInfo.useInColorNickName != null) {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearchParseColor(
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot),
                                        info.details.toUserInfo.nickname,
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text,
                                        info.details.toUserInfo.useInColorNickName.colorValue,
                                        false, true
                                )
                            }
                            // The gift icon slot is the span str.length to str.length + 1, the
                            // first character of the blankTip that directly follows str. The
                            // placeholder tempDrawable goes in first so the slot is filled while
                            // getDrawableByUrl runs, and a null result keeps the placeholder. A
                            // cached liwuDrawable is reused when the hash matches and the drawable
                            // is non-null and not recycled.
                            var urlstr = info.details.giftInfo.url ?: ""
                            if (urlstr.length > 0) {
                                if (info.contextHashCode.isNullOrEmpty() || info.contextHashCode != contextHashCode || info.liwuDrawable == null || AppUtil.drawableIsRecycled(info.liwuDrawable)) {
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                    // A successful load caches the drawable and stamps the current
                                    // hash, so the next bind under this context can take the
                                    // cached path.
                                    commentUtil.mContext.getDrawableByUrl(urlstr, object : PhotoPathCallBack {
                                        override fun callBackDrawable(drawable: Drawable?) {
                                            if (drawable != null) {
                                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, drawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                                info.liwuDrawable = drawable
                                                info.contextHashCode = contextHashCode
                                            } else {
                                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                            }
                                        }
                                    })
                                } else {
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                }
                            }
                            // The opened-gift icon uses the span strAll.length to strAll.length +
                            // 1, the first character of the second blankTip, between "获得" and the
                            // count. It is cached separately in liwuDrawableOpen but shares
                            // contextHashCode with liwuDrawable.
                            if (info.details.openGift != null) {
                                urlstr = info.details.openGift.url ?: ""
                                if (urlstr.length > 0) {
                                    if (info.contextHashCode.isNullOrEmpty() || info.contextHashCode != contextHashCode || info.liwuDrawableOpen == null || AppUtil.drawableIsRecycled(info.liwuDrawableOpen)) {
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, strAll.length, strAll.length + 1)
                                        commentUtil.mContext.getDrawableByUrl(urlstr, object : PhotoPathCallBack {
                                            override fun callBackDrawable(drawable: Drawable?) {
                                                if (drawable != null) {
                                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, drawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, strAll.length, strAll.length + 1)
                                                    info.liwuDrawableOpen = drawable
                                                    info.contextHashCode = contextHashCode
                                                } else {
                                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, strAll.length, strAll.length + 1)
                                                }
                                            }
                                        })
                                    } else {
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawableOpen, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, strAll.length, strAll.length + 1)
                                    }
                                }
                            }
                        }
                    } else {
                        //只送礼
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility = View.GONE
                        // Send-only text is "送给<recipient>：<gift>" + blankTip + "X<num>", with num
                        // clamped to at least 1. A non-empty giftList appends "\n获得：" (obtained:)
                        // and the joined list, e.g. "...X1\n获得：RoseX2 CakeX1".
                        val str = "送给${info.details.toUserInfo.nickname}：${info.details.giftInfo.name}"
                        var strAll = "$str${AppUtil.blankTip}X${if (1 > info.details.num) 1 else info.details.num}"
                        val hasGiftList = info.details.giftList != null && info.details.giftList.isNotEmpty()
                        if (hasGiftList) {
                            val stringBuilder = StringBuilder()
                            for (i in 0 until info.details.giftList.size) {
                                val gift = info.details.giftList[i]
                                val giftName = if (gift.name.isNullOrEmpty()) "" else gift.name
                                val s = "X${if (1 > gift.num) 1 else gift.num}"
                                val pic: String? = gift.url
                                if (stringBuilder.isEmpty()) {
                                    stringBuilder.append("${giftName}${s}")
                                } else {
                                    stringBuilder.append(" ${giftName}${s}")
                                }
                            }
                            if (stringBuilder.isNotEmpty()) {
                                strAll = "$strAll\n获得：$stringBuilder"
                            }
                        }
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, "送给", strAll, R.color.color_f09)
                        // "获得" is highlighted only when the list line was appended. Every list
                        // item adds at least its "X" suffix, so a non-empty giftList always
                        // produces that line.
                        if (hasGiftList) {
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, "获得", itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, R.color.color_f09)
                        }
                        //对方昵称
                        if (info.details.toUserInfo.useInColorNickName != null) {
                            // The recipient's nickname is recolored with their own colorValue,
                            // working on the already-highlighted text.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearchParseColor(
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot),
                                    info.details.toUserInfo.nickname,
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text,
                                    info.details.toUserInfo.useInColorNickName.colorValue,
                                    false, true
                            )
                        }
                        // Same icon slot at str.length as the open-gift variant. This callback
                        // drops its result when the view's tag no longer holds this bean, and
                        // caches the drawable and hash only on a non-null result.
                        val urlstr = info.details.giftInfo.url ?: ""
                        if (urlstr.length > 0) {
                            if (info.contextHashCode.isNullOrEmpty() || info.contextHashCode != contextHashCode || info.liwuDrawable == null || AppUtil.drawableIsRecycled(info.liwuDrawable)) {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                commentUtil.mContext.getDrawableByUrl(urlstr, object : PhotoPathCallBack {
                                    override fun callBackDrawable(drawable: Drawable?) {
                                        if (itemView.getTag(R.id.putongliaotian_layout_content) !== info) return
                                        if (drawable != null) {
                                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, drawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                            info.liwuDrawable = drawable
                                            info.contextHashCode = contextHashCode
                                        } else {
                                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, tempDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                                        }
                                    }
                                })
                            } else {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.setTextWithDrawable(iconSize, iconSize, info.liwuDrawable, itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, str.length, str.length + 1)
                            }
                        }
                    }
                } else {
                    //普通留言
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility = View.GONE
                    // Non-gift user rows: with both gift areas hidden, pushType 1 is entering, 2
                    // is leaving, and anything else is a message.
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout).visibility = View.GONE
                    when {
                        info.pushType == 1 -> {
                            //进入房间
                            itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text = " 进入房间"
                            // The join-fan-group prompt replaces the welcome text only when all of
                            // these hold: the fragment is a ChatRoomFragment with a non-zero
                            // hostUserId, the sender is not the host, the sender is the logged-in
                            // user, and the sender has no myVermicelliLightBoardInfo. Otherwise
                            // the row shows "欢迎<nickname>进入房间" (welcome into the room) with the
                            // nickname highlighted.
                            if (commentUtil.mFragment is ChatRoomFragment && commentUtil.mFragment.hostUserId != 0
                                    && info.details.sendUserId != commentUtil.mFragment.hostUserId
                                    && info.details.sendUserId == commentUtil.mContext.getUserId()
                                    && info.details.sendUserInfo.myVermicelliLightBoardInfo == null) {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                                itemView.findViewById<LinearLayout>(R.id.jiaru_fensituan_tip_layout).visibility = View.VISIBLE
                                // "加入粉丝团" (join the fan group) is highlighted inside "欢迎加入粉丝团"
                                // (welcome, join the fan group). Tapping the tip text opens the
                                // fan-group chooser.
                                itemView.findViewById<TextViewApp>(R.id.huanying_jiaru_fst_text).text = AppUtil.putStrSearch(commentUtil.mContext, "加入粉丝团", "欢迎加入粉丝团", R.color.main_color, false, true)
                                itemView.findViewById<TextViewApp>(R.id.jiaru_fensituan_tip_text).setOnClickListener {
                                    commentUtil.mFragment.showChooseFansGroup()
                                }
                            } else {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.sendUserInfo.nickname, "欢迎${info.details.sendUserInfo.nickname}进入房间", R.color.main_color, false, true)
                            }
                        }
                        info.pushType == 2 -> {
                            //离开房间
                            itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility = View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility = View.GONE
                            // Leaving shows the fixed bottom text "离开房间" (left the room); the copy
                            // in content_text_ptxx_comment stays hidden.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text = " 离开房间"
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = "离开房间"
                        }
                        else -> {
                            //留言
                            val info1: JPushBean? = AppUtil.getJpushBean(info.content)
                            if (info1 != null) {
                                if (info1.ateUserInfo != null) {
                                    // Only content is displayed; "@<nickname>" is passed solely as
                                    // the part to highlight in main_color.
                                    val tonickname = "@${info1.ateUserInfo.nickname}"
                                    val content: String = info1.content ?: ""
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = AppUtil.putStrSearch(commentUtil.mContext, tonickname, content, R.color.main_color)
                                } else if (info1.photoInfo != null) {
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.GONE
                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility = View.VISIBLE
                                    // Photo messages hide both text views and load photoInfo.url
                                    // into the image with corner radius radius.
                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip).setImageURLRoundGif(info1.photoInfo.url, radius)
                                } else if (info1.daojuInfo != null) {
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility = View.GONE
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility = View.GONE
                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility = View.VISIBLE
                                    // gameType 3 and 4 show daojuUrl directly with rounded corners
                                    // and never enter the two-phase animation below.
                                    if (info1.daojuInfo.gameType == 3 || info1.daojuInfo.gameType == 4) {
                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip).setImageURLRoundGif(info1.daojuInfo.daojuUrl, radius)
                                    } else {
                                        // isShowDaojuGif -1 means not yet animated: the animation
                                        // is shown and a 2000 ms delay is scheduled. When the
                                        // delay fires, the callback sets the value to 1 and
                                        // rebinds the row. That rebind takes the result branch,
                                        // which sets the value to 2, so the animation plays once
                                        // per bean.
                                        if (info.isShowDaojuGif == -1) {
                                            //先动 后出结果
                                            info.executorObjInstanceDaoju?.destroy()
                                            // Any executor already on the bean is destroyed before
                                            // the new delay is scheduled. Animation by gameType: 1
                                            // plays caiquan_gif, 2 plays touzi_gif, and
                                            // unrecognized types fall back to caiquan_gif, all
                                            // with loop-count argument 0.
                                            when (info1.daojuInfo.gameType) {
                                                1 -> {
                                                    //1剪刀石头布
                                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.caiquan_gif, 0)
                                                }
                                                2 -> {
                                                    //2骰子
                                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.touzi_gif, 0)
                                                }
                                                3 -> {
                                                    //3宝灯
                                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.baodeng_gif, 0)
                                                }
                                                4 -> {
                                                    //4自定义
                                                    if (!info1.daojuInfo.daojuUrl.isNullOrEmpty()) {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURLRoundGif(info1.daojuInfo.daojuUrl)
                                                    }
                                                }
                                                else -> {
                                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURLGifLoopCount(R.drawable.caiquan_gif, 0)
                                                }
                                            }
                                            // The executor is stored on the bean, not the view, so
                                            // it follows the message across row recycling; an
                                            // existing instance is reused rather than replaced.
                                            if (info.executorObjInstanceDaoju == null) {
                                                info.executorObjInstanceDaoju = ExecutorObjInstance()
                                            }
                                            // mContext must be an Activity here, or the cast
                                            // throws ClassCastException. The delay is 2000 ms.
                                            info.executorObjInstanceDaoju?.delayInvoke(commentUtil.mContext as Activity, 2000, ExecutorObj.DelayCallBack {
                                                info.isShowDaojuGif = 1
                                                // The row is looked up again when the delay fires.
                                                // If the bean was removed in the meantime nothing is
                                                // refreshed, and if it moved, its new index is used.
                                                if (list.contains(info)) {
                                                    notifyItemChanged(list.indexOf(info))
                                                }
                                            })
                                        } else {
                                            info.executorObjInstanceDaoju?.destroy()
                                            // The finished animation is a Glide GifDrawable, and
                                            // it is stopped before the static result image
                                            // replaces it.
                                            if (itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.drawable is GifDrawable) {
                                                (itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.drawable as? GifDrawable)?.stop()
                                            }
                                            // Any value other than -1 keeps later rebinds on this
                                            // branch, so scrolling the row back into view shows
                                            // the result without replaying the animation.
                                            info.isShowDaojuGif = 2
                                            if (info1.daojuInfo.gameType == 1) {
                                                //1剪刀石头布
                                                when (info1.daojuInfo.resultNum) {
                                                    // Rock-paper-scissors results: resultNum 1 shows
                                                    // caiquan_jiandao, 2 shows caiquan_shitou, and 3 or
                                                    // any other value shows caiquan_bu.
                                                    1 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                                                    }
                                                    2 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_shitou, 0)
                                                    }
                                                    3 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
                                                    }
                                                    else -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
                                                    }
                                                }
                                            } else if (info1.daojuInfo.gameType == 2) {
                                                //2骰子
                                                when (info1.daojuInfo.resultNum) {
                                                    // Dice results: resultNum 1 to 6 map to touzi_1 to
                                                    // touzi_6, and any other value shows touzi_3.
                                                    1 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_1, 0)
                                                    }
                                                    2 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_2, 0)
                                                    }
                                                    3 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
                                                    }
                                                    4 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_4, 0)
                                                    }
                                                    5 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_5, 0)
                                                    }
                                                    6 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_6, 0)
                                                    }
                                                    else -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    //聊天主体
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = info1.content ?: info.content
                                }
                            } else {
                                //聊天主体
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text = info.content
                            }
                        }

                    }
                }
                // Tapping the nickname area opens the hover menu for the sender's id.
                itemView.findViewById<LinearLayout>(R.id.nicheng_tip_layout).setOnClickListener {
                    commentUtil.mFragment.showHoverMenu(info.details.sendUserId)
                }
                // A tap first closes an open input or picture-picker window and returns, so the
                // hover menu opens only when neither is showing.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).setOnClickListener {
                    if (commentUtil.mFragment.isInputOrChoosePicWindowIsShowing()) {
                        commentUtil.mFragment.setInputOrChoosePicWindowDismiss(true)
                        return@setOnClickListener
                    }
                    commentUtil.mFragment.showHoverMenu(info.details.sendUserId)
                }
                // A long press hands the row and bean to the fragment's delete prompt. Returning
                // true consumes the event, so no click follows.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).setOnLongClickListener {
                    commentUtil.mFragment.showDeleteComment(it, info)
                    true
                }
            } else {
                //系统类型
                itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility = View.VISIBLE
                // System row background: pushType -1 uses chatroom_comment_tip_bg, and every other
                // type uses the rounded black background.
                if (info.pushType == -1) {
                    itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).setBackgroundResource(R.drawable.chatroom_comment_tip_bg)
                } else {
                    itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }
                if (info.pushType == 38) {
                    // Relation text is "<A>和<B>达成<relation>关系<days>天" (A and B formed a <relation>
                    // relationship for <days> days). userinfo1 is named first when its sex is 0,
                    // otherwise userinfo2 comes first.
                    val content = if (info.details.userinfo1.sex == 0) "${info.details.userinfo1.nickname}和${info.details.userinfo2.nickname}达成${info.details.relationTypeName}关系${info.details.days}天" else "${info.details.userinfo2.nickname}和${info.details.userinfo1.nickname}达成${info.details.relationTypeName}关系${info.details.days}天"
                    // Both nicknames are highlighted in main_color and then the relation name in
                    // color_fense_guimi, each call building on the previous result.
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.userinfo1.nickname, content, R.color.main_color)
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.userinfo2.nickname, itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text, R.color.main_color)
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = AppUtil.putStrSearch(commentUtil.mContext, info.details.relationTypeName, itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text, R.color.color_fense_guimi)
                } else {
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text = info.content
                }
                // Setting a listener, even an empty one, makes the layout clickable, so taps on it
                // are consumed here.
                itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).setOnClickListener {
                }
                itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).setOnLongClickListener {
                    commentUtil.mFragment.showDeleteComment(it, info)
                    true
                }
            }
            // The hash is stamped on every bind, even when nothing was cached. Later binds under
            // the same context then decide whether to fetch again only from the null and recycled
            // checks on drawableNine, liwuDrawable and liwuDrawableOpen.
            info.contextHashCode = contextHashCode
        }
    }

}
