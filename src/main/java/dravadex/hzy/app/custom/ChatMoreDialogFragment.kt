/*
 * A popup menu placed at screen coordinates given by the caller. newInstance stores x, y and
 * menuType in the arguments. initView shows share and delete for the user's own item (menuType 1),
 * and share, report and block for anyone else's. Each tap sends a numeric code to
 * mOnDismissListener and closes the menu. onStart measures the content and places the window at
 * the stored coordinates.
 */
package dravadex.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 更多菜单 (弹在按钮旁): 1 分享, 2 举报, 3 拉黑, 4 删除; menuType 1 为自己的 (分享/删除)
 */
class ChatMoreDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(x: Int, y: Int, menuType: Int): ChatMoreDialogFragment {
            val fragment = ChatMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putInt("menuType", menuType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.custom_dialog_chat_more

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Any menuType other than 1 is treated as someone else's item.
        val isMine = requireArguments().getInt("menuType") == 1
        mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = if (isMine) View.GONE else View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.lahei_text).visibility = if (isMine) View.GONE else View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.delete_text).visibility = if (isMine) View.VISIBLE else View.GONE
        // The code sent is the array index plus one: share 1, report 2, block 3, delete 4.
        // Reordering this array changes the codes that callers receive.
        arrayOf(R.id.fenxiang_text, R.id.jubao_text, R.id.lahei_text, R.id.delete_text).forEachIndexed { index, id ->
            mView.findViewById<TextViewApp>(id).setOnClickListener {
                // Repeated quick taps are dropped, so one action is not sent twice.
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onConfirmClick(index + 1)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val root = mView.findViewById<LinearLayout>(R.id.root_layout)
        // measure(0, 0) passes unspecified specs, so measuredHeight is the content's natural
        // height, and that height is used for the dialog.
        root.measure(0, 0)
        val args = requireArguments()
        setDialogHeight(root.measuredHeight, Gravity.TOP or Gravity.START, AppUtil.dp2px(120f), android.R.style.Animation_Dialog,
            args.getInt("x"), args.getInt("y"), false)
    }
}
