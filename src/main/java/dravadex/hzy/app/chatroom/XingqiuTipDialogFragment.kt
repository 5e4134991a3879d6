/*
 * Base for a centered room-rules dialog. initView sets the fixed title, makes confirm close the
 * dialog, then asks the subclass to load text for the "objectId" argument. The subclass answers
 * through showTip, which replaces title and content once data or an error comes back.
 */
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
 * 房间玩法说明弹窗：标题、说明和确定；说明向服务端请求房间 objectId 的数据
 */
abstract class XingqiuTipDialogFragment : BaseDialogFragment() {

    abstract val tipTitle: String

    /** 请求房间 [objectId] 的玩法数据，回来后 showTip */
    abstract fun requestTip(objectId: Int)

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_xingqiu_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.title_text.text = tipTitle
        mView.confirm_text.setOnClickListener { dismiss() }
        // Arguments saved without the key still read as room id 0.
        requestTip(arguments?.getInt("objectId") ?: 0)
    }

    fun showTip(title: String?, content: String?) {
        // Skipped when the dialog was closed before the reply arrived, since mView can no longer
        // be shown.
        if (activity == null || !isAdded) return
        // A null or empty title from the server keeps tipTitle.
        mView.title_text.text = if (title.isNullOrEmpty()) tipTitle else title
        mView.content_text.text = content ?: ""
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0, 0 is an unspecified spec, so the dialog takes the content's natural
        // height, with width set to screen width minus 64dp.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

}
