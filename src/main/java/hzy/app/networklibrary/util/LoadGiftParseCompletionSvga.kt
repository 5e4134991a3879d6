/*
 * Gives the gift-playing path the same parse handling as LoadGiftParseCompletion: success loads
 * the entity and plays it from frame 0. An error removes the view and moves AppUtil.loadPosition
 * on to the next queue entry.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.view.View.GONE
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * 播放礼物动画专用
 */
class LoadGiftParseCompletionSvga(
    private val mContext: Activity,
    private val svgaImageview: SVGAImageView,
    private val parentLayout: FrameLayout?,
    private val svgaUrl: String,
    private val isPauseAudio: Boolean
) : SVGAParser.ParseCompletion {

    override fun onError() {

        LogUtil.show("加载动画错误", "SVGAImageView")

        try {
            // A null parent layout skips both the cleanup and the queue advance.
            if (parentLayout != null) {
                svgaImageview.setVisibility(GONE)
                svgaImageview.stopAnimation(true)
                svgaImageview.clear()
                parentLayout.removeView(svgaImageview)



                if (contextIsActAndNoFinish(mContext)) {
                    AppUtil.loadPosition++

                    if (AppUtil.loadPosition >= 0 &&AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {
                        // Unlike the load path, svgaUrl stays the second argument and the next
                        // list entry goes third.
                        AppUtil.loadGiftAnimation(mContext, svgaUrl, AppUtil.mListLoadGift[AppUtil.loadPosition] as String, null, parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {

        // Results that arrive after the activity has finished are ignored.
        if(contextIsActAndNoFinish(mContext)) {

            svgaImageview.stopAnimation(true)
            svgaImageview.clear()

            svgaImageview.setVideoItem(videoItem)
            svgaImageview.stepToFrame(0, true)

        }

    }

}
