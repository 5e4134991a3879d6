/*
 * Once an image finishes loading, it is drawn into the bottom comment text as a binder.size by
 * binder.size square, and the drawable is kept on the JPushBean as liwuDrawable.
 */
package dravadex.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class LiwuDrawableCallback(
    private val root: View,
    private val contentStr: String,
    private val binder: CommentItemBinder,
    private val info: JPushBean,
    htc: String
) : PhotoPathCallBack {
    private val contextHashCode: String = htc
    override fun photoDrawableCallback(filePath: String?, drawable: Drawable?) {
        super.photoDrawableCallback(filePath, drawable)
        // The image range starts at contentStr's length and covers one character, so with
        // contentStr "abc" the indices passed are 3 and 4.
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
        // A null drawable is stored too, replacing any earlier value on the bean.
        info.liwuDrawable = drawable
    }

}
