/*
 * Forwards the dialog's two confirm callbacks to the chat-room fragment. The Int variant issues
 * the fan-group request, and the String variant stores the text and opens the comment dialog for
 * this item's id.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

import dravadex.hzy.app.R

class FudaiDismissListener(
    private val clickListener: FudaiClickListener,
    private val info: DataInfoBean
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int) {//加入粉丝团
        clickListener.fragment.requestJiaruFensituan()
    }

    override fun onConfirmClick(content: String) {//评论的类型
        clickListener.fragment.pinglunContent = content
        // Whether comments are currently shown decides both the hint text and canComment, which is
        // always its opposite.
        val ch = if (clickListener.fragment.isShowComment()) {
            clickListener.fragment.getString(R.string.canyu_pinglun_str)
        } else {
            "请文明发言，以免禁言～"
        }
        val canComment = !clickListener.fragment.isShowComment()
        clickListener.fragment.initPinglunDialog(0, ch, null, canComment, false, info.id.toInt())
    }

}
