/*
 * Shows a two-button question on AppTipDialogFragment and reports the chosen button to a listener
 * as a boolean.
 */
package dravadex.hzy.app.mine

import dravadex.hzy.app.common.AppTipDialogFragment
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 两个按钮的询问框: 点第一个按钮回调 true, 点第二个回调 false
 */
class AskDialogUtil {
    companion object {
        interface OnAskDialogListener {
            fun onAskResult(isOne: Boolean)
        }

        fun showOne(context: BaseActivity, content: String, isShowClose: Boolean, listener: OnAskDialogListener,
                    oneStr: String, twoStr: String, oneColor: Int) {
            // The first button is placed in the dialog's cancel slot with oneColor and the second
            // in the confirm slot, so the callbacks invert: onDismissClick reports true and
            // onConfirmClick reports false.
            val dialog = AppTipDialogFragment.newInstance(
                msg = content, optShowCloseBtn = isShowClose,
                optBtnConfirmStr = twoStr, optBtnCancelStr = oneStr, optBtnCancelColor = oneColor
            )
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    listener.onAskResult(false)
                }

                override fun onDismissClick() {
                    listener.onAskResult(true)
                }
            }
            dialog.show(context.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
