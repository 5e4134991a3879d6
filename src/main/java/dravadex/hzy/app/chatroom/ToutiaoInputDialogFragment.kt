/*
 * A centred 300dp input dialog limited to 30 characters. A TextWatcher keeps a count label in step
 * with the text. Confirm sends the content to mOnDismissListener.onConfirmClick and dismisses only
 * when the text is non-blank and MinganciUtil.isContainMinganci returns false. Cancel dismisses
 * without any callback.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_toutiao_input.view.*

import dravadex.hzy.app.R

/**
 * 上头条: 输入头条内容, 确定时 onConfirmClick(内容)
 */
class ToutiaoInputDialogFragment : BaseDialogFragment() {

    /**
     * Used by both the input filter and the counter label, so the two always agree.
     */
    private val maxLength = 30

    companion object {
        fun newInstance(): ToutiaoInputDialogFragment = ToutiaoInputDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_toutiao_input

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        AppUtil.setLengthInputFilter(mView.content_edit, maxLength)
        // The label before any typing reads 0/30; afterTextChanged then rewrites it, for example
        // to 12/30 after twelve characters.
        mView.content_num_tip_text.text = "0/$maxLength"
        mView.content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mView.content_num_tip_text.text = "${mView.content_edit.text.length}/$maxLength"
            }
        })
        mView.cancel_text.setOnClickListener { dismiss() }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Not trimmed, unlike PinglunInputDialogFragment: leading and trailing spaces are sent
            // as typed, while an all-whitespace entry is rejected by isBlank.
            val content = mView.content_edit.text.toString()
            if (content.isBlank()) {
                mContext.showToast("请输入头条内容")
            } else if (MinganciUtil.isContainMinganci(mContext, content)) {
                mContext.showToast("含违禁内容请重新输入")
            } else {
                mOnDismissListener?.onConfirmClick(content)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with zero specs gives the content's unconstrained height, which becomes the
        // dialog height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.dp2px(300f), android.R.style.Animation_Dialog)
    }
}
