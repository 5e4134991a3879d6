/*
 * Puts the loaded drawable into the bottom comment text, sized binder.size on both sides, and
 * records it on the JPushBean as liwuDrawable.
 */
package dravadex.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class LiwuDrawableCallbackSecond(
    private val root: View,
    private val contentStr: String,
    private val binder: CommentItemBinder,
    private val info: JPushBean,
    htc: String
) : PhotoPathCallBack {
    private val contextHashCode: String = htc


    override fun photoDrawableCallback(filePath: String?, drawable: Drawable?) {
        super.photoDrawableCallback(filePath, drawable)
        // Start and end come from contentStr's length; for a four-character contentStr the call
        // receives 4 and 5, one slot right after the prefix.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                binder.size, binder.size, drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, contentStr.length, contentStr.length + 1
            )
        )
        // Written regardless of whether the drawable is null.
        info.liwuDrawable = drawable
    }
}
