package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import kotlinx.android.synthetic.main.common_activity_view_pager.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 按 type 显示对应列表页的容器（带标题）
 */
class ViewPagerListActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_view_pager.setOnClickListener { finish() }
        title_text_view_pager.text = intent.getStringExtra("title") ?: ""
    }

    companion object {
        fun newInstance(mContext: Context, type: Int, title: String, objectId: Int = 0, pageType: Int = 0) {
            val intent = Intent(mContext, ViewPagerListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("objectId", objectId)
            intent.putExtra("pageType", pageType)
            mContext.startActivity(intent)
        }
    }
}
