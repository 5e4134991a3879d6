/*
 * Passes the Int type from the mode dialog's onConfirmClick unchanged to
 * requestUpdateShangmaiMoshi on the owner's fragment.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class ShangmaiModeDismissListener(private val owner: ShangmaiModeClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        owner.chatRoomFragment.requestUpdateShangmaiMoshi(type)
    }
}
