/*
 * Turns an admin-row click into DeleteGuanliClickListener's handling, passing the adapter's
 * fragment, the row's info and its position.
 */
package dravadex.hzy.app.gonghui

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 管理员行: 移除管理 (确认后)
 */
class YichuClickListener(private val adapter: MainRecyclerAdapter, private val info: PersonInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        DeleteGuanliClickListener(adapter.fragment, info, position).onClick(v)
    }
}
