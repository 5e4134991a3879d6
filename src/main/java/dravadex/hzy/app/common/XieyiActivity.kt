/*
 * Shows a title given by the caller above a fixed text taken from string resources according to
 * the type extra.
 */
package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import kotlinx.android.synthetic.main.login_activity_login_deal.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 协议 / 规则说明
 */
class XieyiActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.login_activity_login_deal

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_deal.setOnClickListener { finish() }
        title_text_deal.text = intent.getStringExtra("title") ?: ""
        // Any type not listed, including a missing extra that reads as 0, shows the user
        // agreement; for example, type 11 shows the box text and type 5 the agreement.
        content_text_deal.text = getString(when (intent.getIntExtra("type", 0)) {
            TYPE_CHONGZHI -> R.string.xieyi_chongzhi_content
            TYPE_BAOXIANG -> R.string.xieyi_baoxiang_content
            TYPE_FENSITUAN -> R.string.xieyi_fensituan_content
            TYPE_GUANXI -> R.string.xieyi_guanxi_content
            else -> R.string.yonghu_xieyi_content
        })
    }

    companion object {
        const val TYPE_CHONGZHI = 9
        const val TYPE_BAOXIANG = 11
        const val TYPE_FENSITUAN = 101
        const val TYPE_GUANXI = 102

        /**
         * Only the type and title travel in the intent; the text always comes from resources.
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            val intent = Intent(mContext, XieyiActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }
}
