/*
 * Builds the room-sound option sheet with two choices: 打开声音 reports 2 and 关闭声音 reports 3, and the
 * choice matching the isMute argument gets a tick in front.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 星球房底部更多：打开房间声音 2、关闭房间声音 3
 */
class ChatRoomBotMoreDialogFragment : OptionDialogFragment() {

    override fun optionTitle() = "房间声音"

    override fun options(): List<Pair<String, Int>> {
        val isMute = requireArguments().getBoolean("isMute")
        // With isMute true this gives "打开声音" to 2 and "✓ 关闭声音" to 3; with isMute false the tick
        // moves to the first entry.
        return listOf((if (!isMute) "✓ " else "") + "打开声音" to 2, (if (isMute) "✓ " else "") + "关闭声音" to 3)
    }

    companion object {
        fun newInstance(objectId: Int, isMute: Boolean): ChatRoomBotMoreDialogFragment {
            val fragment = ChatRoomBotMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isMute", isMute)
            fragment.arguments = bundle
            return fragment
        }
    }
}
