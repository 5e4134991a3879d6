/*
 * Forwards a tapped member row to the list fragment's requestAddGuanli, passing the member and
 * list position bound at construction.
 */
package dravadex.hzy.app.gonghui

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 添加管理点击事件
 */
internal class AddGuanliClickListener(private val fragment: GonghuiChengyListFragment, private val info: PersonInfoBean, private val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // No request is sent for this click when AppUtil.isFastClick() returns true.
        if (AppUtil.isFastClick()) return
        fragment.requestAddGuanli(info, position)
    }
}
