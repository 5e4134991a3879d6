/*
 * Fills the shared exchange tip with the exchanged number, hides the image, and shows the validity
 * period from the arguments.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.mine_fragment_dialog_duihuan_tip.view.*

/**
 * 兑换靓号成功: 靓号和有效期
 */
class DuihuanLianghaoTipDialogFragment : DuihuanTipDialogFragment() {

    override fun initTip(mView: View, bundle: Bundle) {
        mView.title_text.text = "兑换成功"
        mView.tip_img.visibility = View.GONE
        mView.name_text.text = "靓号" + (bundle.getString("goodsNumber") ?: "")
        val validDays = bundle.getInt("validDays")
        // Zero or negative days read as permanent; e.g. 30 shows 有效期30天. A missing goodsNumber
        // leaves just 靓号.
        mView.content_text.text = if (validDays > 0) "有效期${validDays}天" else "有效期永久"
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
