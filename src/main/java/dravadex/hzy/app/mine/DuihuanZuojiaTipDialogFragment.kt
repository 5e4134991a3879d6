package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.mine_fragment_dialog_duihuan_tip.view.*
import dravadex.hzy.app.R

/**
 * 兑换座驾成功: 座驾图片、名称、有效期
 */
class DuihuanZuojiaTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_fragment_dialog_duihuan_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val bundle = arguments ?: Bundle()
        mView.title_text.text = "兑换成功"
        mView.tip_img.setImageURL(bundle.getString("url"), 0)
        mView.name_text.text = bundle.getString("name") ?: ""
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
        fun newInstance(url: String?, name: String?, validDays: Int): DuihuanZuojiaTipDialogFragment {
            val fragment = DuihuanZuojiaTipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("url", url)
                putString("name", name)
                putInt("validDays", validDays)
            }
            return fragment
        }
    }
}
