/*
 * Download callback with empty default bodies, so an implementer overrides only what it needs; the
 * ImageUtil helpers call both methods of each pair.
 */
package hzy.app.networklibrary.util.image

import android.graphics.drawable.Drawable

/**
 * 网络图片下载回调, 按需重写
 */
interface PhotoPathCallBack {

    fun photoPathCallback(path: String?) {}

    fun callBack(filePath: String?) {}

    fun photoDrawableCallback(filePath: String?, drawable: Drawable?) {}

    fun callBackDrawable(drawable: Drawable?) {}
}
