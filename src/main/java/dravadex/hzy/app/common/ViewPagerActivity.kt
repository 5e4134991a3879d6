package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import kotlinx.android.synthetic.main.common_activity_view_pager.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 按 entryType 显示对应页面的容器
 */
class ViewPagerActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_view_pager.setOnClickListener { finish() }
        title_text_view_pager.text = intent.getStringExtra("content") ?: ""
    }

    companion object {
        fun newInstance(
            mContext: Context,
            entryType: Int,
            objectId: Int = 0,
            userId: Int = 0,
            content: String = "",
            type: Int = 0,
            isAdmin: Int = 0,
            noblemanType: Int = 0
        ) {
            val intent = Intent(mContext, ViewPagerActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            intent.putExtra("userId", userId)
            intent.putExtra("content", content)
            intent.putExtra("type", type)
            intent.putExtra("isAdmin", isAdmin)
            intent.putExtra("noblemanType", noblemanType)
            mContext.startActivity(intent)
        }
    }
}
