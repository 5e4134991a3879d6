/*
 * Dismiss listener whose confirm callback deliberately does nothing.
 */
package dravadex.hzy.app.gonghui

import hzy.app.networklibrary.base.BaseDialogFragment

class ShowMoreSelectDismissListener() : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {

    }
}
