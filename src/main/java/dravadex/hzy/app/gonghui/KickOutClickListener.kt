/*
 * Turns a click into a confirmation dialog, and calls the fragment's requestTichuGonghui with the
 * bound member and position only from the dialog's confirm callback.
 */
package dravadex.hzy.app.gonghui

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 踢出公会点击事件
 */
internal class KickOutClickListener(private val fragment: GonghuiChengyListFragment, private val info: PersonInfoBean, private val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // No dialog opens for this click when AppUtil.isFastClick() returns true.
        if (AppUtil.isFastClick()) return
        val dialog = AppTipDialogFragment.newInstance("确定踢出公会吗？")
        // The captured info and position are used later, when the dialog confirms, not at click
        // time.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                fragment.requestTichuGonghui(info, position)
            }
        }
        dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
