/*
 * Playback callback for the gift-playing path, with no custom callback to forward to. Pause and
 * repeat are only logged, and finishing removes the view and plays the next entry of
 * AppUtil.mListLoadGift. Each frame step brings the drawable's pause state in line with
 * isPauseAudio or getPingbiRoomShengyinTip(mContext).
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View.GONE
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * 播放礼物动画专用
 */
class LoadGiftSvgaCallback(
    private val svgaImageView2: SVGAImageView,
    private val parentLayout: FrameLayout,
    private val mContext: Activity,
    private val svgaUrl: String,
    private val isPauseAudio: Boolean
) :
    SVGACallback {

    override fun onPause() {
        LogUtil.show("svgaImageview2 onPause", "SVGAImageView")
    }

    override fun onFinished() {
        LogUtil.show("svgaImageview2 onFinished", "SVGAImageView")

        // Teardown comes first, so the next animation starts in a parent that no longer holds the
        // finished view.
        try {
            svgaImageView2.visibility = GONE
            svgaImageView2.stopAnimation(true)
            svgaImageView2.clear()
            parentLayout.removeView(svgaImageView2)


            // A finished activity ends the chain without moving loadPosition.
            if (contextIsActAndNoFinish(mContext)) {
                AppUtil.loadPosition++

                if (AppUtil.loadPosition >= 0 &&AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {

                    // Example: with a list of 2, position 0 becomes 1 and entry 1 plays as the
                    // third argument after svgaUrl. From 1 it becomes 2, fails the bound check and
                    // the chain stops.
                    AppUtil.loadGiftAnimation(mContext, svgaUrl, AppUtil.mListLoadGift[AppUtil.loadPosition] as String, null, parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRepeat() {
        LogUtil.show("svgaImageview2 onRepeat", "SVGAImageView")
    }

    override fun onStep(frame: Int, percentage: Double) {

        val svgaDrawable = svgaImageView2.getSVGADrawable()

        if (svgaDrawable != null) {

            // Only a mismatch triggers pause or resume, so ordinary frames just compare the two
            // states.
            if (svgaDrawable.isPause != (isPauseAudio || getPingbiRoomShengyinTip(mContext))) {
                LogUtil.show("svgaImageview2 svgaDrawable.isPause() 发生变化", "SVGAImageView")

                if (isPauseAudio || getPingbiRoomShengyinTip(mContext)) {
                    svgaDrawable.pause()
                }else {
                    svgaDrawable.resume()
                }

            }
        }

    }

}
