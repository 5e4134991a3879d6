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
 * 星座合成成功: 获得的头像框
 */
class XingzuoHechengTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_fragment_dialog_duihuan_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val bundle = arguments ?: Bundle()
        mView.title_text.text = "合成成功"
        mView.tip_img.setImageURL(bundle.getString("url"), 0)
        mView.name_text.text = bundle.getString("name") ?: ""
        mView.content_text.text = "头像框已放入装扮"
        mView.confirm_text.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(64f), android.R.style.Animation_Dialog)
    }

    companion object {
        fun newInstance(url: String?, name: String?): XingzuoHechengTipDialogFragment {
            val fragment = XingzuoHechengTipDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("url", url)
                putString("name", name)
            }
            return fragment
        }
    }
}
