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
 * 公屏消息长按：复制（回调 1）
 */
class MsgGongpingMoreDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_dialog_option_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        initOptionDialog(mView, "", listOf("复制" to 1))
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(): MsgGongpingMoreDialogFragment {
            val fragment = MsgGongpingMoreDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
