/*
 * Opens a control dialog for the fragment's chatRoomInfo and maps the code the dialog confirms
 * with to one of the fragment's request methods. The fragment also supplies the fragment manager
 * that shows the dialog, so it must be attached when a tap arrives.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

internal class ControlInfoClickListener(
    private val fragment: ChatRoomXingqiuFragment,
    private val info: DataInfoBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags as too quick return before any dialog is built.
        if (AppUtil.isFastClick()) return
        val dialog = XingqiuKongzhiInfoDialogFragment.newInstance(fragment.chatRoomInfo)
        dialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(arg: Int) {
                when (arg) {
                    // Code 1 requests the opposite of isCloseMaishangJinbi, so a current false
                    // becomes a request with true. Codes outside 1 to 6 match no branch and do
                    // nothing.
                    1 -> fragment.requestUpdateRoomLiwuzhi(!fragment.isCloseMaishangJinbi)
                    2 -> {
                        fragment.requestUpdateRoomLiwuzhiQingkong()
                    }
                    3 -> {
                        fragment.requestYouxiYanchang()
                    }
                    4 -> {
                        fragment.requestYouxiXiayibu()
                    }
                    5 -> {
                        fragment.requestYouxiJieshu()
                    }
                    6 -> {
                        fragment.requestJieyuanList(true)
                    }
                }
            }
        }
        dialog.show(fragment.mContext.supportFragmentManager, XingqiuKongzhiInfoDialogFragment::class.java.name)
    }
}
