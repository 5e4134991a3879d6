/*
 * Asks for confirmation before ending the current game round. A tap shows an AppTipDialogFragment,
 * and GameEndDismissListener, holding this listener, calls requestYouxiJieshu from its
 * onConfirmClick.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * chatRoomFragment is a public val so the dismiss listener can reach it through owner.
 */
internal class GameEndClickListener(val chatRoomFragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定结束本轮游戏吗？")

        appTipDialogFragment.mOnDismissListener = GameEndDismissListener(this)
        appTipDialogFragment.show(chatRoomFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
