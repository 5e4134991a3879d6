/*
 * Gives OptionDialogFragment a title and three labelled options carrying codes 1, 2 and 3;
 * newInstance attaches an empty arguments Bundle.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 邀请分享：微信好友 1、朋友圈 2、站内好友 3
 */
class RoomFenxiangDialogFragment : OptionDialogFragment() {

    override fun optionTitle() = "邀请分享"

    override fun options() = listOf("微信好友" to 1, "朋友圈" to 2, "站内好友" to 3)

    companion object {
        fun newInstance(): RoomFenxiangDialogFragment {
            val fragment = RoomFenxiangDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
