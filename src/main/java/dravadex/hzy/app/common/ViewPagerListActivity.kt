/*
 * Shows exactly one fragment, chosen by the type extra, inside the shared pager layout, with the
 * tab bar hidden and the header driven by the title extra. Unknown types finish the activity
 * before any pager setup.
 */
package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ZikaListFragment
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.mine.ChangjianwentiListFragment
import dravadex.hzy.app.mine.ShenqingQianyueFragment
import dravadex.hzy.app.mine.ShoudaoLiwuListFragment
import dravadex.hzy.app.mine.XuanzeGonghuiListFragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.common_activity_view_pager.*

/**
 * 按 type 显示对应列表页的容器（带标题）
 */
class ViewPagerListActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_view_pager.setOnClickListener { finish() }
        val title = intent.getStringExtra("title") ?: ""
        // A missing or empty title hides the whole header bar.
        title_layout_view_pager.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        title_text_view_pager.text = title
        val objectId = intent.getIntExtra("objectId", 0)
        // Typed as the androidx Fragment because the branches return unrelated fragment classes,
        // including a dialog fragment for type 15 that is shown here as a page.
        val fragment: androidx.fragment.app.Fragment = when (intent.getIntExtra("type", 0)) {
            // objectId is only the fallback for an intent without a userId extra; newInstance
            // always writes userId (0 by default), so through newInstance the fallback is never
            // used.
            4 -> ShoudaoLiwuListFragment.newInstance(intent.getIntExtra("userId", objectId))
            13 -> ShoudaoLiwuListFragment.newInstance(0, true)
            15 -> dravadex.hzy.app.chatroom.ZhuchiListDialogFragment.newInstance(objectId)
            17 -> dravadex.hzy.app.mine.ZuanshiChongzhiFragment.newInstance()
            24 -> ChangjianwentiListFragment.newInstance(intent.getIntExtra("entryType", 0), objectId)
            29 -> ZikaListFragment.newInstance(ZikaListFragment.ENTRY_TYPE_ZUOJIA)
            30 -> XuanzeGonghuiListFragment.newInstance()
            TYPE_SHENQING_QIANYUE -> ShenqingQianyueFragment.newInstance(objectId)
            else -> {
                finish()
                return
            }
        }
        tab_layout_view_pager.visibility = View.GONE
        // Built with only a list of fragments and no titles, since the tab bar stays hidden.
        viewpager_view_pager.adapter = FragmentAdapter(supportFragmentManager, listOf(fragment))
    }

    companion object {
        const val TYPE_SHENQING_QIANYUE = 31

        /**
         * Starts the activity; entryType is read only by type 24, and userId only by type 4.
         */
        fun newInstance(mContext: Context, type: Int, title: String, entryType: Int = 0, objectId: Int = 0, userId: Int = 0) {
            val intent = Intent(mContext, ViewPagerListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            intent.putExtra("userId", userId)
            mContext.startActivity(intent)
        }
    }
}
