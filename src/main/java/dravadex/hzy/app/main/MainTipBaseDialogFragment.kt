/*
 * Shared template for centered tip dialogs: subclasses supply the title, content, confirm text and
 * optionally cancel text and cancellability, and initView writes them into main_dialog_tip and
 * wires the buttons. Confirm runs onConfirm, which by default forwards to
 * mOnDismissListener.onConfirmClick, while cancel forwards to onDismissClick; both then dismiss.
 * onStart measures the root to size the window.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.main_dialog_tip.view.*
import dravadex.hzy.app.R

/**
 * 主页提示弹窗（定位/通知/封号、青少年模式、打招呼）的共同部分：标题、内容、确定/取消
 */
abstract class MainTipBaseDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.main_dialog_tip

    override fun getEmptyLayout(): View? = mView?.root_layout_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    abstract fun getTipTitle(): String

    abstract fun getTipContent(): String

    abstract fun getConfirmStr(): String

    //为空时不显示取消按钮
    open fun getCancelStr(): String = ""

    /**
     * When false, outside touches, back presses and isCancelable all stop closing the dialog.
     */
    open fun isCancel(): Boolean = true

    open fun onConfirm() {
        mOnDismissListener?.onConfirmClick()
    }

    override fun initView(mView: View) {
        isCancelable = isCancel()
        dialog?.setCanceledOnTouchOutside(isCancel())
        // Returning true consumes the key, so back is swallowed only when isCancel() is false;
        // other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel() }
        mView.run {
            title_text_tip.text = getTipTitle()
            content_text_tip.text = getTipContent()
            // An empty content string hides the content view instead of leaving a blank gap.
            content_text_tip.visibility = if (getTipContent().isEmpty()) View.GONE else View.VISIBLE
            confirm_text_tip.text = getConfirmStr()
            cancel_text_tip.text = getCancelStr()
            cancel_text_tip.visibility = if (getCancelStr().isEmpty()) View.GONE else View.VISIBLE
            confirm_text_tip.setOnClickListener {
                // Taps that AppUtil.isFastClick reports as repeats are dropped, so the callback
                // fires once.
                if (AppUtil.isFastClick()) return@setOnClickListener
                onConfirm()
                dismiss()
            }
            cancel_text_tip.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onDismissClick()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout_tip.measure(0, 0)
        // Width is the screen width minus 72dp; height is the root's measured height under
        // unspecified specs from measure(0, 0).
        setDialogHeight(mView.root_layout_tip.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }
}
