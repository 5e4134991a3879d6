/*
 * Base for exchange and synthesis success dialogs: initView hands the arguments to the subclass's
 * initTip to fill the shared layout, and the confirm button only dismisses. onStart sizes the
 * window, centered, to the root's measured height and the screen width minus 64dp.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.mine_fragment_dialog_duihuan_tip.view.*
import dravadex.hzy.app.R

/**
 * 兑换、合成成功的提示弹窗：标题、图片、名称、说明和确定，内容由 initTip 按参数填写
 */
abstract class DuihuanTipDialogFragment : BaseDialogFragment() {

    abstract fun initTip(mView: View, bundle: Bundle)

    override fun getLayoutId() = R.layout.mine_fragment_dialog_duihuan_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing arguments bundle becomes an empty Bundle, so initTip always gets a non-null
        // one and reads default values.
        initTip(mView, arguments ?: Bundle())
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }
}
