/*
 * Handles taps on the collected-amount text by opening a HongbaoOpenTipDialogFragment built from
 * the fragment's hongbaoPriceTemp. The dialog is kept in the fragment's hongbaoLingquDialog field,
 * and its dismiss listener clears that field again.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

class FudaiInfoClickListener(private val observer: FudaiInfoObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns early when AppUtil.isFastClick reports a quick repeat tap, so a burst of taps
        // creates one dialog.
        if (AppUtil.isFastClick()) {
            return
        }
        observer.fragment.hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(
            observer.fragment.hongbaoPriceTemp
        )
        observer.fragment.hongbaoLingquDialog?.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onDestroy() {
                    // Drops the fragment's reference once the dialog is destroyed, so the field
                    // never points at a dead dialog.
                    observer.fragment.hongbaoLingquDialog = null
                }

                override fun onConfirmClick() {

                }
            }
        observer.fragment.hongbaoLingquDialog?.show(
            observer.mContext.supportFragmentManager,
            HongbaoOpenTipDialogFragment::class.java.name
        )
    }
}
