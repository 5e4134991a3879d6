/*
 * Lets the user enter a diamond amount to give to the user named in the arguments. newInstance
 * stores objectId and the nickname, and onCreate copies them into fields before initView puts the
 * nickname in the title. Confirm parses the number, rejects zero or invalid input with a toast,
 * and passes a positive count to mOnDismissListener.onConfirmClick before dismissing.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_input_zuanshi.view.*

import dravadex.hzy.app.R

/**
 * 赏钻: 输入钻石数, 确定时以 onConfirmClick(数量) 回调
 */
class InputZuanshiDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    private var nickname = ""

    companion object {
        fun newInstance(objectId: Int, info: PersonInfoBean): InputZuanshiDialogFragment {
            val fragment = InputZuanshiDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            // A null nickname is stored as empty, so the title then reads just 赏钻给.
            bundle.putString("nickname", info.nickname ?: "")
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_input_zuanshi

    override fun getEmptyLayout(): View? = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            nickname = it.getString("nickname") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.title_text.text = "赏钻给$nickname"
        AppUtil.setNumberEditNoLimit(mView.content_edit, 9)
        mView.cancel_text.setOnClickListener { dismiss() }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Empty or unparsable text becomes 0, and toIntOrNull also returns null for values
            // beyond Int range, so those are rejected too; e.g. 50 passes, while 0 or a lone minus
            // sign shows the toast.
            val num = mView.content_edit.text.toString().toIntOrNull() ?: 0
            if (num <= 0) {
                mContext.showToast("请输入钻石数量")
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(num)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        // Uses a fixed 300dp width instead of a screen-relative one, centered, with height from an
        // unspecified measure of the root.
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.dp2px(300f), android.R.style.Animation_Dialog)
    }
}
