/*
 * After a delay, slides the entrance effect layout left from leftTrans to one full display width
 * off screen, over 300 ms at constant speed. The animator is stored on the fragment, and
 * JinchangStopListener tears the effect down when the animation stops.
 */
package dravadex.hzy.app.chatroom

import android.widget.FrameLayout
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj

import dravadex.hzy.app.R

class JinchangDelayCallBack(val fragment: ChatRoomFragment, private val leftTrans: Float): ExecutorObj.DelayCallBack {
    override fun callBack() {
        //向左飞出屏幕
        fragment.mAnimatorTuichu = ViewAnimator
                .animate(fragment.mView!!.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout)) //执行动画
                .translationX(leftTrans, -AppUtil.getDisplayW().toFloat())
                .interpolator(LinearInterpolator())
                .duration(300L) //持续时间
                .onStop(JinchangStopListener(this@JinchangDelayCallBack)) //执行监听
                .start()
    }
}
