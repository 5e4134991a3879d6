/*
 * Binds chat-room entry notices to rows, taking each JPushBean from the shared list by position
 * and showing the sender's avatar, nickname and a fixed text. The first time a bean is bound, its
 * row slides in from the right edge. A delayed callback is also attached to that bean and fires
 * 2000 ms later. The ExecutorObjInstance stored on the bean marks it as already handled, so later
 * rebinds only refresh the texts and image.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import dravadex.hzy.app.R

/**
 * des:普通公屏上的入房信息
 */
class DanmuAdapter(val fragment: ChatRoomFragment,
                   val list: ArrayList<Any>,
                   val mAdapter: Ref.ObjectRef<DanmuAdapter?>,
                   layoutId: Int, data: MutableList<JPushBean>?) : BaseRecyclerAdapter<JPushBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            // Every bound position in list must hold a JPushBean; any other element type makes
            // this cast throw ClassCastException.
            val info = list[position] as JPushBean
            view.findViewById<CircleImageView>(R.id.header_icon_img_danmu).setCircleImageUrl(info.details.sendUserInfo.headIcon)
            // The badge image is hidden on every bind, so a recycled row never keeps it visible.
            view.findViewById<ImageView>(R.id.guizu_mingpai_tip_img).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.title_tip_text_danmu).text = info.details.sendUserInfo.nickname
            view.findViewById<TextViewApp>(R.id.content_tip_text_danmu).text = "来了"
            //入场的样式
            if (info.giftHideInstance == null) {
                // The layout starts one display width to the right and moves to 0 while fading
                // from 0 to 1 over 500 ms at constant speed; on a 1080-pixel-wide screen it
                // travels 1080 pixels.
                ViewAnimator
                    .animate(view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout))
                    .translationX(AppUtil.getDisplayW().toFloat(), 0f)//从屏幕右边划入
                    .alpha(0f, 1f)
                    .interpolator(LinearInterpolator())
                    .duration(500)
                    .start()
                // Storing the instance on the bean, not the holder, keeps the animation and timer
                // from running again when the same bean is rebound after scrolling or a notify
                // call.
                info.giftHideInstance = ExecutorObjInstance()
                // After 2000 ms the callback receives the row view captured during this bind, this
                // adapter and the bean.
                info.giftHideInstance?.delayInvoke(
                    fragment.getMContext(), 2000,
                    ChatRoomDanmuDelayCallBack(
                        view, this, info
                    )
                )
            }

        }
    }
}
