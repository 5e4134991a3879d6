/*
 * Opens a new XingzuoShuomingDialogFragment on each tap that passes the fast-click guard. It keeps
 * no reference to the dialog, so no earlier one is dismissed first.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class XingzuoClickListener(private val observer: XingzuoObserver) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        XingzuoShuomingDialogFragment.newInstance().show(
            observer.mContext.supportFragmentManager,
            XingzuoShuomingDialogFragment::class.java.name
        )
    }
}
