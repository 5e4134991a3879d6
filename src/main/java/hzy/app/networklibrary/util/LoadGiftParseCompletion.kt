/*
 * Handles the result of parsing one queued animation. A parsed entity is loaded into the view and
 * played from its first frame. A parse error removes the view and starts the next entry of
 * AppUtil.mListLoadGift, the same way LoadGiftCallback does when playback ends.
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
 * 加载动画专用
 */
class LoadGiftParseCompletion(
    private val mContext: Activity,
    private val svgaImageview: SVGAImageView,
    private val parentLayout: FrameLayout?,
    private val assetsSvgaUrl: String,
    private val isPauseAudio: Boolean
) : SVGAParser.ParseCompletion {

    override fun onError() {

        LogUtil.show("加载动画错误 onError", "SVGAImageView")

        try {
            // With no parent layout the error leaves the view in place and the queue does not
            // advance.
            if (parentLayout != null) {
                svgaImageview.setVisibility(GONE)
                svgaImageview.stopAnimation(true)
                svgaImageview.clear()
                parentLayout.removeView(svgaImageview)



                if (contextIsActAndNoFinish(mContext)) {
                    AppUtil.loadPosition++

                    if (AppUtil.loadPosition >= 0 &&AppUtil.loadPosition <= AppUtil.mListLoadGift.size - 1) {
                        AppUtil.loadGiftAnimation(mContext, AppUtil.mListLoadGift[AppUtil.loadPosition] as String, assetsSvgaUrl, null, parentLayout, true, false, null, isPauseAudio || getPingbiRoomShengyinTip(mContext))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        LogUtil.show("加载动画完成  onComplete", "SVGAImageView")

        // Once the activity is finished, the parsed entity is dropped.
        if(contextIsActAndNoFinish(mContext)) {
            LogUtil.show("加载动画完成  界面未关闭", "SVGAImageView")

            // Any previous animation is stopped and cleared before the new entity is set.
            svgaImageview.stopAnimation(true)
            svgaImageview.clear()

            svgaImageview.setVideoItem(videoItem)
            // The true flag starts playback from frame 0 instead of only showing that frame.
            svgaImageview.stepToFrame(0, true)

        }

    }

}
