/*
 * Handles the choice made in the gift-count picker. A preset writes a fixed count into the
 * parent's num_text view, passes the same count to the parent fragment's calcPrice, and refreshes
 * its adapter. The custom option opens a text-input dialog instead. That dialog's result goes to
 * SendGiftNumDismissListener, which holds this object to reach the same parent. onDestroy clears
 * num_text's selected state.
 */
package dravadex.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.common.InputContentDialogFragment

class SendGiftNumConfirmListener : BaseDialogFragment.OnDismissListener{
    /**
     * This is public, not private, because SendGiftNumDismissListener reaches withView and
     * fragment through it.
     */
    val parent:SendGiftNumWith
    private val fragmentNum:SendGiftNumDialogFragment

    constructor(parent: SendGiftNumWith,fragmentNum:SendGiftNumDialogFragment){
        this.parent = parent
        this.fragmentNum = fragmentNum
    }

    override fun onConfirmClick(type: Int) {
        // Types 1 to 6 are the presets 1, 10, 66, 188, 520 and 1314. Each writes the text and then
        // passes the same count to calcPrice, so the shown count and the price agree. Any type
        // other than 1 to 7 does nothing.
        when (type) {
            1 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                parent.fragment.calcPrice(1)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            2 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "10"
                parent.fragment.calcPrice(10)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            3 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "66"
                parent.fragment.calcPrice(66)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            4 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "188"
                parent.fragment.calcPrice(188)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            5 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "520"
                parent.fragment.calcPrice(520)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            6 -> {
                this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text = "1314"
                parent.fragment.calcPrice(1314)
                parent.fragment.mAdapter?.notifyDataSetChanged()
            }
            7 -> {
                fragmentNum.clearAlpha = false

                // The current num_text content is passed into the dialog. Applying whatever it
                // returns is left to SendGiftNumDismissListener, attached below.
                val fragment = InputContentDialogFragment.newInstance(
                    "",
                    "自定义数量",
                    this.parent.withView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                    4,
                    true,
                    false,
                    isBold = false,
                    isClickSoft = true,
                    textCententGrvity = 1
                )
                fragment.clearAlpha = false
                fragment.mOnDismissListener = SendGiftNumDismissListener(this)
                fragment.show(parent.fragment.childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }
    }

    override fun onDestroy() {
        this.parent.withView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
    }
}
