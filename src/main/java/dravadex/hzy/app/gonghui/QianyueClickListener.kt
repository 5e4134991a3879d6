/*
 * Opens a signing confirmation dialog for a single member when its row button is tapped.
 */
package dravadex.hzy.app.gonghui

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

class QianyueClickListener(
        private val adapter: MainRecyclerAdapter,
        private val info: PersonInfoBean,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Rapid repeated taps are dropped, so the dialog is not stacked.
            if (AppUtil.isFastClick()) return
            // The dialog takes a list, so the one member is wrapped.
            val list=ArrayList<PersonInfoBean>()
            list.add(info)
            QianyueTipDialogFragment.newInstance(adapter.fragment.objectId,list).apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Confirming does nothing here, so the row is not refreshed afterwards.
                    override fun onConfirmClick() {
                        }

                }
                show(adapter.fragment.mContext.supportFragmentManager, QianyueTipDialogFragment::class.java.name)
            }

        }

    }
