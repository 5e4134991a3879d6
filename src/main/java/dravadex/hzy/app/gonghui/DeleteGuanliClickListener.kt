/*
 * Turns a click into a confirmation dialog, and calls the fragment's requestDeleteGuanli with the
 * bound member and position only from the dialog's confirm callback.
 */
package dravadex.hzy.app.gonghui

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 删除管理点击事件
 */
internal class DeleteGuanliClickListener(private val fragment: GonghuiChengyListFragment, private val info: PersonInfoBean, private val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        val dialog = AppTipDialogFragment.newInstance("确定删除副会长吗？")
        // The info and position are read when the dialog confirms, not when the row is tapped.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                fragment.requestDeleteGuanli(info, position)
            }
        }
        // The fragment's activity manager shows the dialog, tagged with the dialog class name.
        dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
