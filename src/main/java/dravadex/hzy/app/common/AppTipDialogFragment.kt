/*
 * General-purpose prompt dialog built entirely from its arguments bundle. newInstance stores every
 * option, initView reads them back to set title, message and buttons, and onStart sizes the
 * window. Confirm calls the listener's onConfirmClick, then onOkCallBack, then closes. Cancel
 * calls onDismissClick, and the close icon only closes. A ban tip (isFengjinTip) ignores back,
 * outside touch and cancel, leaving the buttons as the way out.
 */
package dravadex.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.common_dialog_app_tip.view.*
import dravadex.hzy.app.R

/**
 * 通用提示弹窗：标题、内容、确定/取消按钮；确定回调 onConfirmClick，取消回调 onDismissClick
 */
class AppTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.common_dialog_app_tip

    /**
     * Hands the root layout to BaseDialogFragment as the view it uses for empty states.
     */
    override fun getEmptyLayout(): View? = mView?.root_layout_app_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // 封禁提示不可取消
        val isFengjinTip = args.getBoolean("isFengjinTip")
        isCancelable = !isFengjinTip
        dialog?.setCanceledOnTouchOutside(!isFengjinTip)
        // Returning true consumes the key, so back is swallowed only for a ban tip. Otherwise
        // false lets the dialog handle it as usual.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isFengjinTip }
        mView.run {
            val tipTitle = args.getString("tipTitle") ?: ""
            // An empty title hides the title view entirely rather than showing a blank line.
            title_text_app_tip.visibility = if (tipTitle.isEmpty()) View.GONE else View.VISIBLE
            title_text_app_tip.text = tipTitle
            val titleColor = args.getInt("titleColor")
            // 0 keeps the layout colour. Any other value is read as a colour resource id, not as
            // an ARGB value.
            if (titleColor != 0) title_text_app_tip.setTextColor(resources.getColor(titleColor))
            content_text_app_tip.text = args.getString("msg") ?: ""
            val contentTextSize = args.getInt("optContentTextSize")
            // Zero or negative keeps the layout size. A positive value is applied in sp, for
            // example 14 gives 14sp.
            if (contentTextSize > 0) content_text_app_tip.textSize = contentTextSize.toFloat()
            // Always applied. newInstance defaults it to Gravity.CENTER, so callers change it only
            // on purpose.
            content_text_app_tip.gravity = args.getInt("optContentGravity")

            initButton(confirm_text_app_tip, args.getString("optBtnConfirmStr"), args.getInt("optBtnConfirmColor"), args.getInt("optDrawableConfirm"))
            initButton(cancel_text_app_tip, args.getString("optBtnCancelStr"), args.getInt("optBtnCancelColor"), args.getInt("optDrawableCancel"))
            cancel_text_app_tip.visibility = if (args.getBoolean("optShowCancelBtn")) View.VISIBLE else View.GONE
            close_img_app_tip.visibility = if (args.getBoolean("optShowCloseBtn")) View.VISIBLE else View.GONE

            confirm_text_app_tip.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // onConfirmClick runs before onOkCallBack, and both run before dismiss, so
                // listeners are called while the dialog is still showing.
                mOnDismissListener?.onConfirmClick()
                mOnDismissListener?.onOkCallBack(this@AppTipDialogFragment)
                dismiss()
            }
            cancel_text_app_tip.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onDismissClick()
                dismiss()
            }
            // The close icon calls no listener at all.
            close_img_app_tip.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                dismiss()
            }
        }
    }

    /**
     * Applies only values that are set. Null or empty text, colour 0 and drawable 0 each leave the
     * button as the layout defines it.
     */
    private fun initButton(view: android.widget.TextView, text: String?, color: Int, drawable: Int) {
        if (!text.isNullOrEmpty()) view.text = text
        if (color != 0) view.setTextColor(view.resources.getColor(color))
        if (drawable != 0) view.setBackgroundResource(drawable)
    }

    override fun onStart() {
        super.onStart()
        //按弹窗宽度测量, 长内容换行后按钮仍在弹窗内
        val width = AppUtil.getDisplayW() - AppUtil.dp2px(72f)
        mView.root_layout_app_tip.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The window gets that measured height and the same width, centered. For example, a
        // 1080px-wide screen at density 3 gives 1080 − 216 = 864px.
        setDialogHeight(mView.root_layout_app_tip.measuredHeight, Gravity.CENTER, width, android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(
            msg: String,
            tipTitle: String = "",
            titleColor: Int = 0,
            optShowCancelBtn: Boolean = true,
            optShowCloseBtn: Boolean = false,
            optBtnConfirmStr: String = "确定",
            optBtnCancelStr: String = "取消",
            optBtnConfirmColor: Int = 0,
            optBtnCancelColor: Int = 0,
            optDrawableConfirm: Int = 0,
            optDrawableCancel: Int = 0,
            isFengjinTip: Boolean = false,
            optContentTextSize: Int = 0,
            optContentGravity: Int = Gravity.CENTER
        ): AppTipDialogFragment {
            // Every option goes into the arguments bundle, so it survives the fragment being
            // recreated. Each key must match the one initView reads.
            val fragment = AppTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("msg", msg)
            bundle.putString("tipTitle", tipTitle)
            bundle.putInt("titleColor", titleColor)
            bundle.putBoolean("optShowCancelBtn", optShowCancelBtn)
            bundle.putBoolean("optShowCloseBtn", optShowCloseBtn)
            bundle.putString("optBtnConfirmStr", optBtnConfirmStr)
            bundle.putString("optBtnCancelStr", optBtnCancelStr)
            bundle.putInt("optBtnConfirmColor", optBtnConfirmColor)
            bundle.putInt("optBtnCancelColor", optBtnCancelColor)
            bundle.putInt("optDrawableConfirm", optDrawableConfirm)
            bundle.putInt("optDrawableCancel", optDrawableCancel)
            bundle.putBoolean("isFengjinTip", isFengjinTip)
            bundle.putInt("optContentTextSize", optContentTextSize)
            bundle.putInt("optContentGravity", optContentGravity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
