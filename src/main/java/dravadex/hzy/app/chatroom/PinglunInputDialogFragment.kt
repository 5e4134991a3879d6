/*
 * A text-input dialog. newInstance stores a hint and initial content in the arguments, and
 * initView fills the title, hint and text and caps the length. The confirm button trims the input
 * and passes it to mOnDismissListener.onConfirmClick before dismissing. The class is open, so
 * subclasses can override inputTitle and maxLength to reuse the same layout and flow. onCreateView
 * calls initRootLayout after super, so mView is set before it is returned.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 公屏发言：确定回调 onConfirmClick(内容)
 */
open class PinglunInputDialogFragment : BaseDialogFragment() {

    /**
     * Subclasses override these; the base shows an empty title and allows 100 characters.
     */
    protected open val inputTitle = ""
    protected open val maxLength = 100

    override fun getLayoutId() = R.layout.chatroom_dialog_input_text

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = arguments ?: Bundle()
        val edit = mView.findViewById<EditTextApp>(R.id.input_edit)
        mView.findViewById<TextViewApp>(R.id.title_text_input).text = inputTitle
        edit.hint = args.getString("hint") ?: ""
        edit.setText(args.getString("content") ?: "")
        AppUtil.setLengthInputFilter(edit, maxLength)
        mView.findViewById<TextViewApp>(R.id.confirm_text_input).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val content = edit.text.toString().trim()
            // Empty or whitespace-only input shows the hint as a toast and keeps the dialog open;
            // with no hint argument the toast is empty.
            if (content.isEmpty()) {
                mContext.showToastCenterText(edit.hint.toString())
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(hint: String, content: String): PinglunInputDialogFragment {
            val fragment = PinglunInputDialogFragment()
            val bundle = Bundle()
            bundle.putString("hint", hint)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }
}
