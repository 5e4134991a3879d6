/*
 * Displays a centered dialog holding a rule text taken from the "content" argument that
 * newInstance stores in a Bundle. initView shows that text, or an empty string when the argument
 * is absent, and its confirm button only dismisses the dialog. onStart sizes the window to the
 * measured content.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_guize_tip_zhouxing.view.*
import dravadex.hzy.app.R

/**
 * 周星榜规则说明
 */
class GuizeTipZhouxingDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_guize_tip_zhouxing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.content_text.text = arguments?.getString("content") ?: ""
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // A (0, 0) measure spec is UNSPECIFIED, so measuredHeight is the content's natural height.
        // That height is passed on together with the display width less 64dp.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(content: String): GuizeTipZhouxingDialogFragment {
            val fragment = GuizeTipZhouxingDialogFragment()
            fragment.arguments = Bundle().apply { putString("content", content) }
            return fragment
        }
    }
}
