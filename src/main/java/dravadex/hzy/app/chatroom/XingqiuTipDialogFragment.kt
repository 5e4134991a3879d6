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
 * 星球房间玩法说明弹窗：标题、说明和确定 (房间 objectId)
 */
abstract class XingqiuTipDialogFragment : BaseDialogFragment() {

    abstract val tipTitle: String
    abstract val tipContent: String

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_xingqiu_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.title_text.text = tipTitle
        mView.content_text.text = tipContent
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

}
