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
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 星球房主持控制：礼物值开关 1、清零 2、延长 3、下一阶段 4、结束 5、结缘名单 6
 */
class XingqiuKongzhiInfoDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_dialog_option_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val info = requireArguments().getSerializable("chatRoomInfo") as DataInfoBean?
        initOptionDialog(mView, info?.chatRoomDetails?.name ?: "控制台", listOf("礼物值开关" to 1, "礼物值清零" to 2, "延长游戏" to 3, "下一阶段" to 4, "结束游戏" to 5, "结缘名单" to 6))
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(chatRoomInfo: DataInfoBean?): XingqiuKongzhiInfoDialogFragment {
            val fragment = XingqiuKongzhiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("chatRoomInfo", chatRoomInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
