/*
 * Applies a custom gift count typed into the input dialog to the same num_text view. It then calls
 * calcPrice and refreshes the adapter, as the preset choices do.
 */
package dravadex.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class SendGiftNumDismissListener : BaseDialogFragment.OnDismissListener {
    private val parent:SendGiftNumConfirmListener
    constructor(parent:SendGiftNumConfirmListener){
        this.parent = parent
    }

    override fun onConfirmClick(content: String) {
        if (content.isEmpty()){
            parent.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        }else{
            parent.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = content
        }
        // The count is read back from the view, so the empty case, which was set to "1" above, is
        // priced as 1.
        val type = parent.parent.withView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
        parent.parent.fragment.calcPrice(type)
        parent.parent.fragment.mAdapter?.notifyDataSetChanged()
    }
}
