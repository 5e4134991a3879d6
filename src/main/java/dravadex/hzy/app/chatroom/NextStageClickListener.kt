/*
 * Handles a tap on a stage button by reading the label shown in the given layout. A label
 * containing "下一阶段" asks for confirmation before advancing the stage, and any other label calls
 * requestJieyuanList(true) at once.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

internal class NextStageClickListener(
    private val layout: FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info: DataInfoBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val nextSageText = layout.findViewById<TextViewApp>(R.id.confirm_text_next_out)
        // The branch is picked by the visible text, not by stored state, so changing that label's
        // wording changes which request is sent.
        if (nextSageText.text.toString().contains("下一阶段")) {
            val dialog = AppTipDialogFragment.newInstance("确定开始下一阶段吗？")
            dialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    // Reached only from the tip dialog's confirm callback.
                    fragment.requestYouxiXiayibu()
                }
            }
            dialog.show(fragment.mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
        } else {
            fragment.requestJieyuanList(true)
        }
    }

}
