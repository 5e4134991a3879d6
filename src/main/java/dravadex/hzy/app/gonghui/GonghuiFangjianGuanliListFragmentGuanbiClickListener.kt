/*
 * Click handler for a room row's close action. It asks for confirmation in an AppTipDialogFragment
 * and hands the row's fragment, room and position to
 * GonghuiFangjianGuanliListFragmentGuanbiDialog, which sends the request.
 */
package dravadex.hzy.app.gonghui

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 关闭房间: 确认后请求
 */
class GonghuiFangjianGuanliListFragmentGuanbiClickListener(
    private val adapter: GonghuiFangjianGuanliListFragmentMainRecyclerAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Quick repeated taps are dropped, so a double tap does not stack dialogs.
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        val dialog = AppTipDialogFragment.newInstance("确定关闭房间吗？")
        dialog.mOnDismissListener = GonghuiFangjianGuanliListFragmentGuanbiDialog(fragment, info, position)
        dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
