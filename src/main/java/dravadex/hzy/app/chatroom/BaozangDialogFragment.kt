package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_xingqiu_tip.view.*
import dravadex.hzy.app.R

/**
 * 恋爱城堡幸运宝藏说明 (房间 objectId)
 */
class BaozangDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_xingqiu_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val bundle = arguments ?: Bundle()
        mView.title_text.text = "恋爱城堡"
        mView.content_text.text = "房间送出恋爱城堡礼物后开启幸运宝藏，宝藏开启期间房间内所有人可参与"
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(objectId: Int): BaozangDialogFragment {
            val fragment = BaozangDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
            }
            return fragment
        }
    }
}
