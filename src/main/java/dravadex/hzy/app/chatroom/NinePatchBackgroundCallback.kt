/*
 * Builds the message layout's background from an image path: the file is decoded and turned into a
 * nine-patch drawable, with the corner_small_dp12_black_alpha80 resource used whenever no path or
 * no drawable results.
 */
package dravadex.hzy.app.chatroom

import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import dravadex.hzy.app.R

class NinePatchBackgroundCallback(
        private val root: View, private val binder: CommentItemBinder, private val info: JPushBean, htc: String
) : PhotoPathCallBack {
    private val contextHashCode: String = htc
    override fun photoPathCallback(path: String?) {
        super.photoPathCallback(path)
        if (path?.isNotEmpty() == true) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and the result of
            // getNinePatchDrawable then decides which background is set.
            val drawable = AppUtilJava.getNinePatchDrawable(BitmapFactory.decodeFile(path), binder.commentUtil.mContext)
            if (drawable != null)
                root.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).background = drawable
            else
                root.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
            // Stored even when null; a null or empty path skips this and leaves drawableNine
            // unchanged.
            info.drawableNine = drawable
        } else {
            root.findViewById<LinearLayout>(R.id.putongliaotian_layout_content).setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
        }
    }

}
