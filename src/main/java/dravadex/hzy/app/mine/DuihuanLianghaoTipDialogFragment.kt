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
 * 兑换靓号成功: 靓号和有效期
 */
class DuihuanLianghaoTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_fragment_dialog_duihuan_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val bundle = arguments ?: Bundle()
        mView.title_text.text = "兑换成功"
        mView.tip_img.visibility = View.GONE
        mView.name_text.text = "靓号" + (bundle.getString("goodsNumber") ?: "")
        val validDays = bundle.getInt("validDays")
        mView.content_text.text = if (validDays > 0) "有效期${validDays}天" else "有效期永久"
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(goodsNumber: String, validDays: Int): DuihuanLianghaoTipDialogFragment {
            val fragment = DuihuanLianghaoTipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("goodsNumber", goodsNumber)
                putInt("validDays", validDays)
            }
            return fragment
        }
    }
}
