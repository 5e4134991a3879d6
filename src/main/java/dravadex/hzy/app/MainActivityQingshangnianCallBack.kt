/*
 * Dialog callback whose dismiss and destroy do nothing; confirming opens QingshaonianMoshiActivity
 * with the context of the observer's activity.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.base.BaseDialogFragment
import dravadex.hzy.app.mine.QingshaonianMoshiActivity

class MainActivityQingshangnianCallBack(val observer: MainActivityQingshangnianTipObserver) : BaseDialogFragment.OnDismissListener {
    override fun onDestroy() {}

    override fun onDismissClick() {}

    override fun onConfirmClick() {
        QingshaonianMoshiActivity.newInstance(observer.activity.mContext)
    }


}
