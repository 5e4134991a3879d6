/*
 * Collects an invitation code in a centered dialog whose title, hint and prefilled text come from
 * the arguments. Confirm sends the trimmed, non-empty text to mOnDismissListener.onConfirmClick
 * and dismisses; cancel only dismisses, with no callback.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.mine_dialog_input_yaoqingma.view.*
import dravadex.hzy.app.R

/**
 * 输入邀请码：确定回调 onConfirmClick(邀请码)
 */
class InputYaoqingmaDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_dialog_input_yaoqingma

    override fun getEmptyLayout(): View? = mView?.root_layout_yaoqingma

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // requireArguments throws when no arguments were set, so create the dialog through
        // newInstance.
        val args = requireArguments()
        mView.run {
            title_text_yaoqingma.text = args.getString("title")
            yaoqingma_edit.hint = args.getString("hint")
            // Prefilled content lets an existing code be edited; an empty string leaves the field
            // blank so the hint shows.
            yaoqingma_edit.setText(args.getString("content"))
            confirm_text_yaoqingma.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val content = yaoqingma_edit.text.toString().trim()
                // Empty or whitespace-only input keeps the dialog open without feedback; e.g. two
                // spaces trim to empty and are ignored.
                if (content.isEmpty()) return@setOnClickListener
                mOnDismissListener?.onConfirmClick(content)
                dismiss()
            }
            cancel_text_yaoqingma.setOnClickListener { dismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout_yaoqingma.measure(0, 0)
        // Sized like the other tip dialogs: screen width minus 72dp, height from an unspecified
        // measure of the root.
        setDialogHeight(mView.root_layout_yaoqingma.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(title: String, hint: String, content: String): InputYaoqingmaDialogFragment {
            val fragment = InputYaoqingmaDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }
}
