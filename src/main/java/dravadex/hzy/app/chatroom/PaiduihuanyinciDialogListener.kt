/*
 * Dismiss listener whose confirm callback ignores the content and does nothing.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class PaiduihuanyinciDialogListener : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(content: String) {

    }

}
