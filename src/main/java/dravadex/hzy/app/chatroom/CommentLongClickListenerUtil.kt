/*
 * Long-pressing a chat comment row opens a MsgGongpingMoreDialogFragment, and a confirm of 1
 * copies the text of one visible view in the row. Three views are checked in fixed order:
 * content_text_ptxx_comment_bot, then jiaru_fensituan_tip_layout, then
 * content_text_ptxx_comment_baoxiang. Every path returns true, so the long press is always
 * consumed.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

//长按复制
class CommentLongClickListenerUtil(private var contentView: View, private val owner: CommentUtilInstance,
                               private val info: JPushBean, private val contextHashCode: String) : View.OnLongClickListener {

    /**
     * When none of the three views is visible, the press is consumed and no dialog is shown.
     */
    override fun onLongClick(v: View): Boolean {
        if ((contentView.findViewById<View>(R.id.content_text_ptxx_comment_bot) as TextViewApp).visibility != View.VISIBLE) {
            if ((contentView.findViewById<View>(R.id.jiaru_fensituan_tip_layout) as LinearLayout).visibility != View.VISIBLE) {
                if ((contentView.findViewById<View>(R.id.content_text_ptxx_comment_baoxiang) as TextViewApp).visibility != View.VISIBLE) {
                    return true
                }
            }
        }
        val mMsgGongpingMoreDialogFragment = MsgGongpingMoreDialogFragment.newInstance()
        // Visibility is read again inside this callback, so the copy follows the row's state at
        // confirm time, not at press time.
        mMsgGongpingMoreDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // Only a confirm value of 1 copies; any other value does nothing.
            override fun onConfirmClick(inputText: Int) {
                if (inputText == 1) {
                    // The branches follow the guard's order, so if several views are visible, only
                    // the first one's text is copied.
                    if ((contentView.findViewById<View>(R.id.content_text_ptxx_comment_bot) as TextViewApp).visibility == View.VISIBLE) { //普通消息
                        AppUtil.copy(owner.mContext, (contentView.findViewById<View>(R.id.content_text_ptxx_comment_bot) as TextViewApp).text.toString(), "已复制")
                    } else if ((contentView.findViewById<View>(R.id.jiaru_fensituan_tip_layout) as LinearLayout)
                            .visibility == View.VISIBLE) {
                        // For the tip layout, the text comes from huanying_jiaru_fst_text inside
                        // it, since a LinearLayout has no text of its own.
                        AppUtil.copy(owner.mContext, (contentView.findViewById<View>(R.id.huanying_jiaru_fst_text) as TextViewApp).text.toString(), "已复制")
                    } else if ((contentView.findViewById<View>(R.id.content_text_ptxx_comment_baoxiang) as TextViewApp).visibility ==
                            View.VISIBLE) {
                        AppUtil.copy(owner.mContext, (contentView.findViewById<View>(R.id.content_text_ptxx_comment_baoxiang) as TextViewApp).text.toString(), "已复制")
                    }
                }
            }
        })
        val ft = owner.mContext.supportFragmentManager
        // The dialog's class name is used as the fragment tag.
        mMsgGongpingMoreDialogFragment.show(ft, MsgGongpingMoreDialogFragment::class.java.name)
        return true
    }
}
