/*
 * Drives one step of a queued animation chain: it passes SVGA playback events on to an optional
 * custom callback. When playback finishes, it removes the view and starts the entry at the next
 * AppUtil.loadPosition of AppUtil.mListLoadGift. On every frame it keeps the drawable's pause
 * state equal to isPauseAudio or getPingbiRoomShengyinTip(mContext).
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View.GONE
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * 加载动画专用
 */

class LoadGiftCallback (
    private val callbackCustom: SVGACallback?,
    private val svgaImageView2: SVGAImageView,
    private val parentLayout: FrameLayout,
    private val mContext: Activity,
    private val assetsSvgaUrl: String,
    private val isPauseAudio: Boolean)
    : SVGACallback {

    override fun onPause() {
        LogUtil.show("svgaImageview2 onPause", "SVGAImageView")

        callbackCustom?.onPause()
    }

    override fun onFinished() {
        LogUtil.show("svgaImageview2 onFinished", "SVGAImageView")
        // The custom callback hears about the finish before the view is torn down.
        if (callbackCustom != null) {
            callbackCustom.onFinished()
        }

        try {
            svgaImageView2.visibility = GONE
            svgaImageView2.stopAnimation(true)
            svgaImageView2.clear()
            parentLayout.removeView(svgaImageView2)


            // Only a live activity advances the shared position, so once it is finished
            // loadPosition stays put and the chain stops.
            if (contextIsActAndNoFinish(mContext)) {
                AppUtil.loadPosition++

                if (AppUtil.loadPosition >= 0 &&AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {

                    // Example: loadPosition 1 with a list of 3 becomes 2, which is in range, so
                    // entry 2 plays as the second argument with assetsSvgaUrl third. From 2 it
                    // becomes 3, fails the bound check and nothing more plays.
                    AppUtil.loadGiftAnimation(mContext, AppUtil.mListLoadGift[AppUtil.loadPosition] as String, assetsSvgaUrl, null, parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRepeat() {
        LogUtil.show("svgaImageview2 onRepeat", "SVGAImageView")

        callbackCustom?.onRepeat()
    }

    override fun onStep(frame: Int, percentage: Double) {

        val svgaDrawable = svgaImageView2.getSVGADrawable()

        if (svgaDrawable != null) {

            // Acts only when the current state differs from the wanted one, so pause or resume is
            // not called on every frame, yet a change in getPingbiRoomShengyinTip is picked up
            // within one frame.
            if (svgaDrawable.isPause != (isPauseAudio || getPingbiRoomShengyinTip(mContext))) {
                LogUtil.show("svgaImageview2 svgaDrawable.isPause() 发生变化", "SVGAImageView")

                if (isPauseAudio || getPingbiRoomShengyinTip(mContext)) {
                    svgaDrawable.pause()
                } else {
                    svgaDrawable.resume()
                }
            }
        }

        callbackCustom?.onStep(frame, percentage)
    }

}
