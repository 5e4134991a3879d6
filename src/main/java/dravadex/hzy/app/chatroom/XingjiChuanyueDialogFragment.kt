package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 星际穿越说明 (房间 objectId)
 */
class XingjiChuanyueDialogFragment : XingqiuTipDialogFragment() {

    override val tipTitle = "星际穿越"
    override val tipContent = "房间送出星际穿越礼物后开启星际穿越，穿越期间房间内所有人可参与"

    companion object {
        fun newInstance(objectId: Int) = XingjiChuanyueDialogFragment().apply { arguments = Bundle().apply { putInt("objectId", objectId) } }
    }
}
