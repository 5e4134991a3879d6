/*
 * After loading, the drawable is placed into the bottom comment text at binder.size square and
 * saved on the bean as liwuDrawableOpen rather than liwuDrawable.
 */
package dravadex.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class LiwuDrawableOpenCallback(
    private val root: View, private val contentStrBaoxiang: String,
    private val binder: CommentItemBinder, private val info: JPushBean, htc: String
) : PhotoPathCallBack {
    private val contextHashCode: String = htc
    override fun photoDrawableCallback(filePath: String?, drawable: Drawable?) {
        super.photoDrawableCallback(filePath, drawable)
        // The position is taken from contentStrBaoxiang: a two-character string gives indices 2
        // and 3, and the text passed in is what the view currently holds.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                binder.size, binder.size, drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text, contentStrBaoxiang.length, contentStrBaoxiang.length + 1
            )
        )
        // A null drawable also overwrites liwuDrawableOpen.
        info.liwuDrawableOpen = drawable
    }

}
