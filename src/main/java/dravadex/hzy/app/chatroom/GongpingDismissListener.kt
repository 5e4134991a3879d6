/*
 * On confirm from a dialog, asks the chat room fragment reached through the click listener to
 * request a gongping status update, then adjusts its more-info layout.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class GongpingDismissListener(private val outer: ChatRoomActionClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        outer.chatRoomFragment.requestUpdateGongpingStatus()
        // Runs after the update request has been issued, with the fixed argument 4.
        outer.chatRoomFragment.hideOrShowMoreInfoLayout(4)
    }
}
