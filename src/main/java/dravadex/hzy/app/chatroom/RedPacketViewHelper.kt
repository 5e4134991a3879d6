/*
 * Runs a falling-image animation inside a FrameLayout. launchGiftRain adds clickable images that
 * drop from just above the top edge to the screen height. endGiftRain cancels each stored animator
 * and removes all of the layout's children, not only the images added here. launchGiftRain calls
 * endGiftRain first, so a new rain replaces the old one.
 */
package dravadex.hzy.app.chatroom

import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.R
import kotlin.random.Random

/**
 * 红包雨：红包从上往下落，点一个领一次；endGiftRain 收起
 */
class RedPacketViewHelper(private val layout: FrameLayout) {

    private val animators = ArrayList<ViewAnimator>()

    fun launchGiftRain(seconds: Int, onClick: () -> Unit) {
        endGiftRain()
        val size = AppUtil.dp2px(48f)
        // Clamped to at least 1 because Random.nextInt needs a positive bound.
        val width = maxOf(AppUtil.getDisplayW() - size, 1)
        val height = maxOf(AppUtil.getDisplayH(), size).toFloat()
        // Two images per second, each starting 500 ms after the previous one; seconds = 5 gives 10
        // images with delays from 0 to 4500 ms, each falling for 3000 ms.
        repeat(seconds * 2) { i ->
            val view = ImageView(layout.context)
            view.id = R.id.hongbao_rain_img
            view.setImageResource(R.drawable.hongbao_tip_img)
            view.setOnClickListener {
                layout.removeView(it)
                // A tapped image is removed before onClick, so each image can be claimed once.
                onClick()
            }
            val params = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.START)
            params.leftMargin = Random.nextInt(width)
            layout.addView(view, params)
            animators.add(ViewAnimator.animate(view).translationY(-size.toFloat(), height).interpolator(LinearInterpolator())
                .startDelay(i * 500L).duration(3000).onStop { layout.removeView(view) }.start())
        }
    }

    fun endGiftRain() {
        for (animator in animators) animator.cancel()
        animators.clear()
        layout.removeAllViews()
    }
}
