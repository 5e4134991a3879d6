/*
 * Read-only announcement dialog. newInstance stores the text under "noticeText", initView shows it
 * under a fixed title, and the confirm button tells the dismiss listener before closing.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 房间公告（只看）
 */
class GonggaoTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_dialog_text_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call's return value is ignored. mView is returned after initRootLayout.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        mView.findViewById<TextViewApp>(R.id.title_text_tip).text = "房间公告"
        // An empty notice shows 暂无公告. A missing key gives null, which sets null text rather than
        // the placeholder.
        mView.findViewById<TextViewApp>(R.id.content_text_tip).text = args.getString("noticeText")?.ifEmpty { "暂无公告" }
        mView.findViewById<TextViewApp>(R.id.confirm_text_tip).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Width is the screen width minus 72 dp. On a 1080 px screen at density 3 that is 1080 -
        // 216 = 864 px; 0 is passed as the height argument.
        setDialogHeight(0, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(noticeText: String): GonggaoTipDialogFragment {
            val fragment = GonggaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("noticeText", noticeText)
            fragment.arguments = bundle
            return fragment
        }
    }
}
