/*
 * Binds each gift combo row with the sender's avatar, badge, nickname, gift image, a description
 * with any bonus gifts, and an "x" count. The row's data comes from `list` by position. The first
 * bind of a bean creates its giftHideInstance and starts the entry. That entry is either a
 * hand-off to fragment.initGiftsongchuAction or a slide-in whose end goes to GiftInfoStopListener.
 * Later binds only refresh the content, and they pulse the count when isSelectBase is set.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.max

import dravadex.hzy.app.R

/**
 * 礼物连击或者清除
 */
class GiftSongchuAdapter(
    val fragment: ChatRoomFragment, private val list: ArrayList<*>, itemId: Int,
    data: List<JPushBean>
) : BaseRecyclerAdapter<JPushBean>(itemId, data) {

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val item = holder.itemView
            // Rows read `list` rather than the data passed to the base class, so a position past
            // its end throws, and a non-JPushBean element fails the cast.
            val bean = list[position] as JPushBean

            // 头像
            item.findViewById<CircleImageView>(R.id.header_icon_img_lianji)
                    .setCircleImageUrl(bean.details.sendUserInfo.headIcon)

            //贵族
            item.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji).visibility=
                if (bean.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            item.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji).setImageURL(bean.details.sendUserInfo.currentIcoUrl)
            //昵称
            item.findViewById<MarqueeText>(R.id.title_tip_text_gift_lianji).text =
                bean.details.sendUserInfo.nickname
            //礼物gif图
            item.findViewById<ImageView>(R.id.gif_image_songchu).setImageURL(bean.details.giftInfo.url, 0)

            //初始化数据
            var acNum = max(1,bean.details.num+bean.num)
            // isSelectBase is a one-shot flag that is cleared before the pulse, so rebinding
            // without setting it again does not animate.
            if(bean.isSelectBase){
                bean.isSelectBase = false
                ViewAnimator.animate(item.findViewById<TextViewApp>(R.id.num_tip_text_lianji)).scale(1F, 1.2f,1F)
                        .duration(200).interpolator(LinearInterpolator()).start()
            }
            //副送礼物
            var fusonglis = ""
            // Joins each bonus gift as name plus "X" count, separated by spaces. A null name
            // becomes empty and a count below 1 shows as 1, so (A,3),(B,0) gives "AX3 BX1".
            if(bean.details.giftList!=null
                && bean.details.giftList.isNotEmpty()){
                repeat(bean.details.giftList.size){
                    val st = bean.details.giftList[it]
                    val fuName = st.name?:""
                    val acN = "X"+max(1,st.num)
                    val acIma = st.url
                    if(fusonglis.isEmpty()){
                        fusonglis = fuName+acN
                    }else{
                        fusonglis = "$fusonglis $fuName$acN"
                    }
                }
            }
            // The prefix is added only if some bonus gift was joined, so a null or empty giftList
            // leaves the description without it.
            fusonglis = if(fusonglis.isNotEmpty()) " 获得："+fusonglis else ""

            //赠送内容
            item.findViewById<MarqueeText>(R.id.content_tip_text_gift_lianji).text =
                AppUtil.putStrSearch(
                    fragment.mContext,bean.details.toUserInfo.nickname, "送给${bean.details.toUserInfo.nickname} ${bean.details.giftInfo.name}$fusonglis",
                    R.color.gray_3
                )
            //连接数
            item.findViewById<TextViewApp>(R.id.num_tip_text_lianji).apply {
                // The count is details.num plus bean.num, floored at 1: 2 and 3 show "x5", while 0
                // and -1 show "x1".
                text = "x"+acNum
            }

            //动画结束的销毁操作
            if(bean.giftHideInstance==null){
                // Creating the instance marks the bean as started, so rebinding it skips this
                // entry block.
                bean.giftHideInstance = ExecutorObjInstance()

                //无法连击时执行
                if(bean.num<=0){
                    //判断当前礼物控件是否存在数据，然后进行执行动画还是直接从缓存中读取
                    if(fragment.mListGiftData?.isNotEmpty()==true
                        && fragment.mGiftPosition >=0 && fragment.mGiftPosition <= fragment.mListGiftData!!.size-1){
                        // This branch is for a non-combo gift when mGiftPosition indexes a
                        // non-empty mListGiftData. Otherwise the info layout slides in from the
                        // left while fading in.
                        fragment.initGiftsongchuAction(item,bean)
                    }else{
                        // The negative display width starts the layout fully off the left edge.
                        val start = -AppUtil.displayW.toFloat()
                        ViewAnimator.animate(item.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji))
                                .translationX(start, 0F).alpha(0F, 1F)
                                .interpolator(LinearInterpolator()).duration(200).onStop(GiftInfoStopListener(this,bean,item)).start()
                    }
                }else{
                    // Combo gifts (bean.num above 0) always hand off to the fragment.
                    fragment.initGiftsongchuAction(item,bean)
                }
            }
        }
    }
}
