/*
 * Fills the shared exchange tip with a vehicle's image, name and validity period taken from the
 * arguments.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.mine_fragment_dialog_duihuan_tip.view.*

/**
 * 兑换座驾成功: 座驾图片、名称、有效期
 */
class DuihuanZuojiaTipDialogFragment : DuihuanTipDialogFragment() {

    override fun initTip(mView: View, bundle: Bundle) {
        mView.title_text.text = "兑换成功"
        mView.tip_img.setImageURL(bundle.getString("url"), 0)
        // A null name shows as empty text.
        mView.name_text.text = bundle.getString("name") ?: ""
        val validDays = bundle.getInt("validDays")
        // Zero or negative days read as permanent; e.g. 7 shows 有效期7天.
        mView.content_text.text = if (validDays > 0) "有效期${validDays}天" else "有效期永久"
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
