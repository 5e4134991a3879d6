/*
 * Asks for confirmation before removing a follower, then passes the user id and list position to
 * the fragment's requestYichufensi.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.common.AppTipDialogFragment

class RemoveFansClickListener(val fragment: GuanzhuFensiListFragment, val info: PersonInfoBean, val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        var removeDialog = AppTipDialogFragment.newInstance("移除粉丝将会解除你们的关系，是否移除粉丝？", "", 0, true, true, "我手滑了", "移除粉丝")
        removeDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

            }

            override fun onDismissClick() {
                // This runs only from onDismissClick; onConfirmClick leaves the list as it is.
                // position is the row index this listener was created with.
                fragment.requestYichufensi(info.userId, position)
            }

        }
        removeDialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
