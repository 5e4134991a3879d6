/*
 * On confirm, passes the dialog's chosen type unchanged to the chat room fragment's shangmai moshi
 * update request.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ShangmaiMoshiDismissListener(private val outer: ChatRoomActionClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        outer.chatRoomFragment.requestUpdateShangmaiMoshi(type)
    }

}
