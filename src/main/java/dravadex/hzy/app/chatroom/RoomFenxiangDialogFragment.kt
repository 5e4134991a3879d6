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
 * 邀请分享：微信好友 1、朋友圈 2、站内好友 3
 */
class RoomFenxiangDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_dialog_option_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        initOptionDialog(mView, "邀请分享", listOf("微信好友" to 1, "朋友圈" to 2, "站内好友" to 3))
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(): RoomFenxiangDialogFragment {
            val fragment = RoomFenxiangDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
