/*
 * Announcement editor reusing PinglunInputDialogFragment, changing only the title and a
 * 200-character limit. newInstance stores the hint and current notice under "hint" and "content".
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 编辑房间公告：确定回调 onConfirmClick(公告)
 */
class GonggaoDialogFragment : PinglunInputDialogFragment() {

    override val inputTitle = "房间公告"
    override val maxLength = 200

    companion object {
        fun newInstance(noticeText: String): GonggaoDialogFragment {
            val fragment = GonggaoDialogFragment()
            val bundle = Bundle()
            bundle.putString("hint", "请输入公告内容")
            bundle.putString("content", noticeText)
            fragment.arguments = bundle
            return fragment
        }
    }
}
