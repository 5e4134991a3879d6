/*
 * Shared helpers: a permission request with a hint toast, SVGA playback into an existing view or
 * through AppUtil when a parent layout is given, and mapping a badge grade to a background
 * drawable.
 */
package dravadex.hzy.app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.net.URL
import hzy.app.networklibrary.util.showToast
import dravadex.hzy.app.R

/**
 * 权限申请、礼物动画、等级背景
 */
object ModuleUtil {

    /**
     * 申请权限：全部已授权直接回调 grantPermission，否则先提示 tip 再向系统申请
     */
    fun requestPermissions(mContext: Context, permission: BasePermission, tip: String, vararg permissions: String) {
        // A context that is not a BaseActivity returns silently without requesting anything.
        val activity = mContext as? BaseActivity ?: return
        // The tip appears only when at least one permission is missing, but requestPermission is
        // called in both cases.
        if (permissions.any { ContextCompat.checkSelfPermission(mContext, it) != PackageManager.PERMISSION_GRANTED }) {
            mContext.showToast(tip)
        }
        activity.requestPermission(permission, *permissions)
    }

    /**
     * 播放 svga 动画（头像框、座驾、贵族标识等）：传入 parentLayout 时在其中新建视图播放，否则在 svgaImageView 中播放
     */
    fun loadGiftAnimation(
        mContext: Activity,
        url: String?,
        assetsSvgaUrl: String,
        svgaImageView: SVGAImageView?,
        callback: SVGACallback? = null,
        parentLayout: FrameLayout? = null,
        isLoop: Boolean = true,
        isMatchParent: Boolean = false,
        isClearsAfterStop: Boolean = false,
        isStopFirst: Boolean = false,
        isPauseAudio: Boolean = false
    ) {
        if (parentLayout != null) {
            // With a parent layout all work goes to AppUtil.loadGiftAnimation; isStopFirst and
            // isClearsAfterStop are not passed on.
            AppUtil.loadGiftAnimation(mContext, url, assetsSvgaUrl, callback, parentLayout, isMatchParent, isLoop, svgaImageView, isPauseAudio)
            return
        }
        // With neither a parent layout nor a view, nothing is shown.
        val view = svgaImageView ?: return
        if (isStopFirst) view.stopAnimation(true)
        // With no URL and no asset name, the view is hidden.
        if (url.isNullOrEmpty() && assetsSvgaUrl.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // In SVGAPlayer, loops 0 repeats indefinitely and 1 plays once.
        view.loops = if (isLoop) 0 else 1
        view.setClearsAfterStop(isClearsAfterStop)
        view.callback = callback
        val completion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Parsing completes asynchronously, so a finished activity skips playback.
                if (!contextIsActAndNoFinish(mContext)) return
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            // Parse errors are ignored, and the view stays visible without content.
            override fun onError() {
            }
        }
        try {
            // A remote URL wins over the asset name when both are given. A malformed URL makes the
            // URL constructor throw, which is only logged.
            if (!url.isNullOrEmpty()) SVGAParser(mContext).decodeFromURL(URL(url.trim()), completion)
            else SVGAParser(mContext).decodeFromAssets(assetsSvgaUrl, completion)
        } catch (e: Exception) {
            LogUtil.show("加载动画错误: ${e.message}", "SVGAImageView")
        }
    }

    /**
     * 灯牌等级背景
     */
    fun getGradeBgRes(grade: Int): Int = when {
        // Example: grade 9 gives bg_1, 10 gives bg_2, and 25 gives bg_3; negative grades also give
        // bg_1.
        grade < 10 -> R.drawable.dengpai_grade_bg_1
        grade < 20 -> R.drawable.dengpai_grade_bg_2
        else -> R.drawable.dengpai_grade_bg_3
    }
}
