/*
 * This click handler works out what requestBimaikaimai receives for the user shown in the
 * fragment, and when it is called. A fast repeated click returns early with no request. When
 * isBlanking is zero, the call waits for a confirmation dialog and is made only from that dialog's
 * confirm callback. Any other value of isBlanking sends the request at once.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

class BimaikaimaiClickListener(
    private val fragment: UserInfoDialogFragment,
    private val info: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        // Muted users get the unmute request directly; otherwise ask before muting
        if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBlanking != 0) {
            fragment.requestBimaikaimai("确定解除开麦限制吗？", "开麦", info)
        } else {
            val dialog = AppTipDialogFragment.newInstance(
                "确定把“${info.nickname}”闭麦吗？", "闭麦",
                R.color.gray_3, true, true, "确定", "取消"
            )
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    fragment.requestBimaikaimai("确定把“${info.nickname}”闭麦吗？", "闭麦", info)
                }
            }
            // The activity's fragment manager shows the dialog, tagged with the
            // AppTipDialogFragment class name.
            dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
