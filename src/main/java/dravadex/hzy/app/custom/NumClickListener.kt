/*
 * Handles taps on the gift count field of SendGiftDialogFragment. When isBaoxiangSelect is false,
 * it opens a free-text InputContentDialogFragment prefilled with the current count. Otherwise it
 * marks num_text selected and opens SendGiftNumDialogFragment with fixed choices. Both paths write
 * the new count into num_text, then pass it to calcPrice and refresh mAdapter, so the shown price
 * follows the count.
 */
package dravadex.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.InputContentDialogFragment

internal class NumClickListener(val thisWith: View, val fragment: SendGiftDialogFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if(!fragment.isBaoxiangSelect()) {
            InputContentDialogFragment.newInstance(
                "",
                "自定义数量",
                thisWith.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                4,
                isShowButton = true,
                isEdittextHeight = false,
                isShowNumber = false,
                isBackEnableDismiss = true,
                mInputType = 1).apply {
                clearAlpha = false
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        // An empty confirmed entry falls back to a count of 1.
                        if (content.isEmpty()) {
                            thisWith.findViewById<TextViewApp>(R.id.num_text).text = "1"
                        } else {
                            thisWith.findViewById<TextViewApp>(R.id.num_text).text = content
                        }
                        // The count is read back from the view rather than from content, so both
                        // cases go through one parse, e.g. an empty entry becomes "1" and then 1.
                        val number =
                            thisWith.findViewById<TextViewApp>(R.id.num_text).text.toString()
                                .toInt()
                        fragment.calcPrice(number)
                        fragment.mAdapter?.notifyDataSetChanged()
                    }
                }
                show(
                    fragment.childFragmentManager,
                    InputContentDialogFragment::class.java.name
                )
            }
        }else{
            thisWith.findViewById<TextViewApp>(R.id.num_text).isSelected = true
            SendGiftNumDialogFragment.newInstance(AppUtil.dp2px(20f), AppUtil.dp2px(70f)).apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(position: Int) {
                        // The picker is closed before the chosen count is written and priced.
                        dismiss()
                        // Preset gift counts offered by the number picker
                        val ret = when (position) {
                            // Position 2, for example, yields 999 for num_text and calcPrice, and
                            // any position outside 0 to 3 yields 1.
                            0 -> 1
                            1 -> 99
                            2 -> 999
                            3 -> 1314
                            else -> 1
                        }
                        thisWith.findViewById<TextViewApp>(R.id.num_text).text = ret.toString()
                        fragment.calcPrice(ret)
                        fragment.mAdapter?.notifyDataSetChanged()
                    }
                }
                // Unlike the input dialog, which is shown on the fragment's childFragmentManager,
                // this picker is attached to the activity's supportFragmentManager.
                show(fragment.mContext.supportFragmentManager, SendGiftNumDialogFragment::class.java.name)
            }
        }
    }
}
