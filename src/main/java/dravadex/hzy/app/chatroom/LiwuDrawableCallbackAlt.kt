/*
 * When the image loader calls back with a drawable, it is set into the bottom comment TextView at
 * a binder.size square and saved on the bean as liwuDrawable.
 */
package dravadex.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class LiwuDrawableCallbackAlt(
    private val root: View,
    private val contentStr: String,
    private val binder: CommentItemBinder,
    private val info: JPushBean,
    htc: String
) : PhotoPathCallBack {
    private val contextHashCode: String = htc
    override fun photoDrawableCallback(filePath: String?, drawable: Drawable?) {
        super.photoDrawableCallback(filePath, drawable)
        // The current text is read back from the view and passed in, so the image is added on top
        // of whatever the row already shows, at contentStr.length to contentStr.length + 1.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                binder.size,
                binder.size,
                drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text,
                contentStr.length,
                contentStr.length + 1
            )
        )
        // Saved even if the drawable is null.
        info.liwuDrawable = drawable
    }
}
