/*
 * Opens a MsgGongpingMoreDialogFragment on a long press of a comment row and copies the row's
 * content_text_tz_comment text through AppUtil.copy when the dialog confirms with isCopy equal to
 * 1.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 长按复制评论
 */
class CommentLongClickListener(private val withView: View, private val outer: MainCommentAdapterItem, private val info: JPushBean, private val contextHashCode: String) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {

        val mMsgGongpingMoreDialogFragment = MsgGongpingMoreDialogFragment.newInstance()
        mMsgGongpingMoreDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(isCopy: Int) {
                // Any isCopy value other than 1 closes the flow without touching the clipboard.
                if (isCopy == 1) {
                    // The text is read from the row view only when the dialog confirms, not when
                    // the long press began.
                    AppUtil.copy(outer.outer.mContext, withView.findViewById<TextViewApp>(R.id.content_text_tz_comment).text.toString(), "已复制")
                }
            }
        }

        mMsgGongpingMoreDialogFragment.show(outer.outer.mContext.supportFragmentManager, MsgGongpingMoreDialogFragment::class.java.name)
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for the same gesture.
        return true
    }

}
