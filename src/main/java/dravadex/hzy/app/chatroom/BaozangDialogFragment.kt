package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 恋爱城堡幸运宝藏说明 (房间 objectId)
 */
class BaozangDialogFragment : XingqiuTipDialogFragment() {

    override val tipTitle = "恋爱城堡"
    override val tipContent = "房间送出恋爱城堡礼物后开启幸运宝藏，宝藏开启期间房间内所有人可参与"

    companion object {
        fun newInstance(objectId: Int) = BaozangDialogFragment().apply { arguments = Bundle().apply { putInt("objectId", objectId) } }
    }
}
