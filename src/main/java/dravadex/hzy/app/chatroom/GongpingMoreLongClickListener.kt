/*
 * Long-pressing a comment row opens MsgGongpingMoreDialogFragment, and when the dialog confirms
 * with request code 1, the row's comment text is copied through AppUtil.copy with the message 已复制.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class GongpingMoreLongClickListener(
    private val root: View,
    private val binder: CommentItemBinder,
    private val info: JPushBean,
    htc: String
) : View.OnLongClickListener {
    private val contextHashCode: String = htc
    override fun onLongClick(v: View?): Boolean {
        val dialog = MsgGongpingMoreDialogFragment.newInstance()
        // The TextView is looked up inside the confirm callback, so the copied text is whatever
        // the row shows when the option is picked, not when the press began.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(requestCode: Int) {
                when (requestCode) {
                    // copy the comment text to the clipboard
                    1 -> AppUtil.copy(
                        binder.commentUtil.mContext,
                        root.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text.toString(), "已复制"
                    )
                }
            }
        }
        dialog.show(
            binder.commentUtil.mContext.supportFragmentManager,
            MsgGongpingMoreDialogFragment::class.java.name
        )
        // Returning true consumes the long press, so the view does not also fire a normal click
        // afterwards.
        return true
    }

}
