/*
 * Opens ToutiaoInputDialogFragment on click, ignores fast repeated clicks, and passes confirmed
 * text on through ToutiaoDismissListener.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class ToutiaoClickListener(val fragment: ChatRoomFragment, private val info: JPushBean): View.OnClickListener {
    override fun onClick(view: View?) {
        if(AppUtil.isFastClick()) return
        //显示头条输入弹窗
        val fragment = ToutiaoInputDialogFragment.newInstance()
        fragment.mOnDismissListener = ToutiaoDismissListener(this@ToutiaoClickListener)

        // The local fragment is the dialog, so this.fragment is needed to reach the
        // ChatRoomFragment's activity.
        val manager = this.fragment.mContext.supportFragmentManager
        fragment.show(manager, ToutiaoInputDialogFragment::class.java.name)

    }
}
