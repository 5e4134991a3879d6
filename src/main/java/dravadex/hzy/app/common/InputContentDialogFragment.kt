/*
 * Centered text-input dialog configured through its arguments. newInstance stores the options, and
 * initView reads them to set title, hint, prefilled text, length limit, number keyboard, centering
 * and a live character counter. Confirm passes the trimmed text to the listener's onConfirmClick
 * and closes. Cancel and an allowed back press close without calling the listener.
 */
package dravadex.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.text.Editable
import android.text.TextWatcher
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 输入弹窗: 标题 + 输入框 (可限长度、数字), 确定回调 onConfirmClick(content)
 */
class InputContentDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            hint: String,
            title: String,
            content: String,
            maxLength: Int,
            isShowButton: Boolean = true,
            isEdittextHeight: Boolean = false,
            isShowNumber: Boolean = false,
            isBackEnableDismiss: Boolean = true,
            mInputType: Int = 0,
            isBold: Boolean = true,
            isClickSoft: Boolean = false,
            textCententGrvity: Int = 0
        ): InputContentDialogFragment {
            // The keys stored here must match the ones initView reads back.
            val fragment = InputContentDialogFragment()
            val bundle = Bundle()
            bundle.putString("hint", hint)
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putInt("maxLength", maxLength)
            bundle.putBoolean("isShowButton", isShowButton)
            bundle.putBoolean("isEdittextHeight", isEdittextHeight)
            bundle.putBoolean("isShowNumber", isShowNumber)
            bundle.putBoolean("isBackEnableDismiss", isBackEnableDismiss)
            bundle.putInt("mInputType", mInputType)
            bundle.putBoolean("isBold", isBold)
            bundle.putBoolean("isClickSoft", isClickSoft)
            bundle.putInt("textCententGrvity", textCententGrvity)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.common_dialog_input_content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        val maxLength = args.getInt("maxLength")
        val titleText = mView.findViewById<TextViewApp>(R.id.title_text)
        val contentEdit = mView.findViewById<EditTextApp>(R.id.content_edit)
        val numberText = mView.findViewById<TextViewApp>(R.id.number_text)
        titleText.text = args.getString("title")
        titleText.paint.isFakeBoldText = args.getBoolean("isBold")
        contentEdit.hint = args.getString("hint")
        // A maxLength of 0 or less adds no filter, so input length is unlimited.
        if (maxLength > 0) contentEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        //1 数字
        if (args.getInt("mInputType") == 1 || args.getInt("textCententGrvity") == 1) contentEdit.inputType = InputType.TYPE_CLASS_NUMBER
        // A textCententGrvity of 1 has already forced the number keyboard on the line above, as
        // mInputType 1 does. Here it also centers the text.
        if (args.getInt("textCententGrvity") == 1) contentEdit.gravity = Gravity.CENTER
        // Raises the field to at least four lines for longer input.
        if (args.getBoolean("isEdittextHeight")) contentEdit.minLines = 4
        contentEdit.setText(args.getString("content"))
        // Places the cursor after the prefilled text.
        contentEdit.setSelection(contentEdit.length())
        // The counter shows only when requested and a limit exists, since "n/0" would mean
        // nothing. For example, 5 characters with maxLength 20 reads 5/20.
        numberText.visibility = if (args.getBoolean("isShowNumber") && maxLength > 0) View.VISIBLE else View.GONE
        numberText.text = "${contentEdit.length()}/$maxLength"
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Refreshed after every edit. The LengthFilter keeps the first number at or below
                // maxLength.
                numberText.text = "${s?.length ?: 0}/$maxLength"
            }
        })
        mView.findViewById<LinearLayout>(R.id.button_layout).visibility = if (args.getBoolean("isShowButton")) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Leading and trailing spaces are trimmed, so input made only of spaces arrives as an
            // empty string.
            mOnDismissListener?.onConfirmClick(contentEdit.text?.toString()?.trim() ?: "")
            dismiss()
        }
        // Returning true consumes back, so back closes the dialog only when isBackEnableDismiss is
        // true.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !args.getBoolean("isBackEnableDismiss") }
        // Gives the field focus straight away only when isClickSoft is set.
        if (args.getBoolean("isClickSoft")) contentEdit.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        val root = mView.findViewById<LinearLayout>(R.id.root_layout)
        // Measuring with 0, 0 gives the content's natural height, with width set to screen width
        // minus 72dp.
        root.measure(0, 0)
        setDialogHeight(root.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }
}
