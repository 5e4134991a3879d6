/*
 * A bottom dialog with two choices held in type. type starts from the arguments. Taps on
 * ziyou_text and shenqing_text set it to 0 or 1 and update both views' selected state. Confirm
 * passes the current type to mOnDismissListener.onConfirmClick and then dismisses.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shangmai_moshi.view.*

import dravadex.hzy.app.R

/**
 * 上麦模式: 0 自由上麦, 1 申请上麦; 确定时 onConfirmClick(模式)
 */
class ShangmaimoshiDialogFragment : BaseDialogFragment() {

    /**
     * The current choice. Values other than 0 or 1 leave neither option selected until the user
     * taps one, and confirming then sends that value unchanged.
     */
    private var type = 0

    companion object {
        fun newInstance(type: Int): ShangmaimoshiDialogFragment {
            val fragment = ShangmaimoshiDialogFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_shangmai_moshi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Runs before the listeners are set, so the preselected option matches the value passed to
        // newInstance.
        selectType(type)
        mView.ziyou_text.setOnClickListener { selectType(0) }
        mView.shenqing_text.setOnClickListener { selectType(1) }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(type)
            dismiss()
        }
    }

    private fun selectType(type: Int) {
        this.type = type
        mView.ziyou_text.isSelected = type == 0
        mView.shenqing_text.isSelected = type == 1
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which becomes the dialog height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
    }
}
