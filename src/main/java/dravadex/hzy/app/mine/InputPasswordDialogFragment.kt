/*
 * Asks for a room password in a centered dialog showing the room name from the serialized
 * DataInfoBean argument. Confirm passes the trimmed input to mOnDismissListener.onConfirmClick,
 * cancel calls onDismissClick, and both then dismiss.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.mine_dialog_input_password.view.*
import dravadex.hzy.app.R

/**
 * 输入房间密码：确定回调 onConfirmClick(密码)，取消回调 onDismissClick
 */
class InputPasswordDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_dialog_input_password

    /**
     * Returns null while mView is not yet set.
     */
    override fun getEmptyLayout(): View? = mView?.root_layout_password

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing argument, or one of another type, yields null via as?, and the name then shows
        // as empty.
        val info = arguments?.getSerializable("info") as? DataInfoBean
        mView.run {
            name_text_password.text = info?.name ?: ""
            confirm_text_password.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The text is trimmed, so an all-space entry arrives as an empty string.
                mOnDismissListener?.onConfirmClick(password_edit.text.toString().trim())
                dismiss()
            }
            cancel_text_password.setOnClickListener {
                mOnDismissListener?.onDismissClick()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout_password.measure(0, 0)
        // Width is the screen width minus 72dp; height comes from measuring the root with
        // unspecified specs.
        setDialogHeight(mView.root_layout_password.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(info: DataInfoBean): InputPasswordDialogFragment {
            val fragment = InputPasswordDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("info", info)
            fragment.arguments = bundle
            return fragment
        }
    }
}
