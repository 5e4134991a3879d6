/*
 * Dismiss listener whose confirm callback ignores the content, so confirming does nothing.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class PaiduihuanyinciDismissListener: BaseDialogFragment.OnDismissListener {
    /**
     * 回调
     * content 内容
     */
    override fun onConfirmClick(content: String) {
    }
}
