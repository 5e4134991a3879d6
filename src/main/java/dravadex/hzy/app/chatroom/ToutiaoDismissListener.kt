/*
 * Forwards text confirmed in the Toutiao input dialog to ChatRoomFragment.requestSendToutiaoMsg,
 * through the click listener that opened the dialog.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ToutiaoDismissListener(private val owner: ToutiaoClickListener): BaseDialogFragment.OnDismissListener {
    /**
     * 回调
     * content 头条内容
     */
    override fun onConfirmClick(content: String) {
        owner.fragment.requestSendToutiaoMsg(content)
    }
}
