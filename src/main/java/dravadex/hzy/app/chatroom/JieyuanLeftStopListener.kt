/*
 * Runs when the left avatar's rise ends and plays a one-second bounce on it, but only while the
 * fragment's context is still a live activity.
 */
package dravadex.hzy.app.chatroom

import android.view.animation.DecelerateInterpolator
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.view.CircleImageView
import dravadex.hzy.app.R

/**
 * 结缘动画：左边头像升到顶后上下弹一下
 */
class JieyuanLeftStopListener(private val callback: JieyuanAnimCallback, private val leftY: Float, private val leftY2: Float) : AnimationListener.Stop {
    override fun onStop() {
        val fragment = callback.fragment
        if (!contextIsActAndNoFinish(fragment.mContext)) return
        // Y moves through -leftY, -leftY2, -leftY. With leftY 100 and leftY2 130, the avatar goes
        // up 30px more and then comes back.
        ViewAnimator.animate(fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left))
            .translationY(-leftY, -leftY2, -leftY)
            .interpolator(DecelerateInterpolator())
            .duration(1000)
            .start()
    }
}
