/*
 * Opens the relation-binding dialog for the fragment's userId, passing the existing relation's id,
 * or 0 when there is none; fast repeat taps are ignored.
 */
package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 绑定一种关系：打开绑定弹窗，带上已有的这种关系的 id
 */
open class BangdingGuanxiClickListener(
    private val observer: RequestDataObserver,
    private val relation: PersonInfoBean?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        BangdingGuanxiDialogFragment.newInstance(observer.fragment.userId, relation?.id ?: 0)
            .show(observer.mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
    }
}
