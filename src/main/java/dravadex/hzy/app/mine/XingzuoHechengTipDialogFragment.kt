/*
 * Reuses the DuihuanTipDialogFragment dialog to show a successful combine, filling in its title,
 * image, name and message. The image URL and name travel through the fragment arguments set in
 * newInstance.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.mine_fragment_dialog_duihuan_tip.view.*

/**
 * 星座合成成功: 获得的头像框
 */
class XingzuoHechengTipDialogFragment : DuihuanTipDialogFragment() {

    // Reads back the "url" and "name" keys written by newInstance; a missing name shows as empty
    // text.
    override fun initTip(mView: View, bundle: Bundle) {
        mView.title_text.text = "合成成功"
        mView.tip_img.setImageURL(bundle.getString("url"), 0)
        mView.name_text.text = bundle.getString("name") ?: ""
        mView.content_text.text = "头像框已放入装扮"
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
