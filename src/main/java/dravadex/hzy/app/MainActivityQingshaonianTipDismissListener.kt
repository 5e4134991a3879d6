/*
 * Dismiss listener for a tip dialog: its confirm button opens QingshaonianMoshiActivity, using the
 * context of the main activity held by the given callback.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.base.BaseDialogFragment
import dravadex.hzy.app.mine.QingshaonianMoshiActivity

/**
 * 青少年模式提示：确定进入青少年模式设置
 */
class MainActivityQingshaonianTipDismissListener(private val callBack: MainActivityQingshaonianTipCallBack) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        QingshaonianMoshiActivity.newInstance(callBack.mainActivity.mContext)
    }
}
