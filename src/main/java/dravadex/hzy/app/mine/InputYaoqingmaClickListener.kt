/*
 * Opens an input dialog when the view is clicked and routes the text confirmed in it back to the
 * owning MineFragment through InputYaoqingmaDismissListener.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.util.AppUtil

internal class InputYaoqingmaClickListener(val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Repeated taps do nothing while AppUtil.isFastClick reports true.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = InputYaoqingmaDialogFragment.newInstance("填写邀请码", "输入邀请码", "")
        dialogFragment.setMOnDismissListener(InputYaoqingmaDismissListener(this))
        dialogFragment.show(fragment.mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
    }

}
