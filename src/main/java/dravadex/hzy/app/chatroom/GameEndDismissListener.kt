/*
 * Callback for GameEndClickListener's confirm dialog that turns onConfirmClick into
 * requestYouxiJieshu on the owner's fragment.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class GameEndDismissListener(private val owner: GameEndClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        owner.chatRoomFragment.requestYouxiJieshu()
    }
}
