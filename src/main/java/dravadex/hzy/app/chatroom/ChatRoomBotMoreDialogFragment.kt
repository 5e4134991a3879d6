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
 * 星球房底部更多：打开房间声音 2、关闭房间声音 3
 */
class ChatRoomBotMoreDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_dialog_option_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val isMute = requireArguments().getBoolean("isMute")
        initOptionDialog(mView, "房间声音", listOf((if (!isMute) "✓ " else "") + "打开声音" to 2, (if (isMute) "✓ " else "") + "关闭声音" to 3))
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(objectId: Int, isMute: Boolean): ChatRoomBotMoreDialogFragment {
            val fragment = ChatRoomBotMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isMute", isMute)
            fragment.arguments = bundle
            return fragment
        }
    }
}
