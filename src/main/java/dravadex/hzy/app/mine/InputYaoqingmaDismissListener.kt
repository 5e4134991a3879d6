/*
 * Passes the dialog's confirmed text to the fragment's requestBindYaoqingma, reached through the
 * creating click listener.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

internal class InputYaoqingmaDismissListener(val clickListener: InputYaoqingmaClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        clickListener.fragment.requestBindYaoqingma(content)
    }
}
