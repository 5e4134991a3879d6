/*
 * Offers a single untitled option, 复制, reported as code 1 through the option dialog base class.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle

/**
 * 公屏消息长按：复制（回调 1）
 */
class MsgGongpingMoreDialogFragment : OptionDialogFragment() {

    override fun optionTitle() = ""

    /**
     * Each pair is a label and the code passed back when that label is chosen.
     */
    override fun options() = listOf("复制" to 1)

    companion object {
        fun newInstance(): MsgGongpingMoreDialogFragment {
            val fragment = MsgGongpingMoreDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
