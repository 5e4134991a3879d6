/*
 * Turns a member-row click into KickOutClickListener's handling, passing the adapter's fragment,
 * the row's info and its position.
 */
package dravadex.hzy.app.gonghui

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 成员行: 踢出公会 (确认后)
 */
class TichuClickListener(private val adapter: MainRecyclerAdapter, private val info: PersonInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        KickOutClickListener(adapter.fragment, info, position).onClick(v)
    }
}
