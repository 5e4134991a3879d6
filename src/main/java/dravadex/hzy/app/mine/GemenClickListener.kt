package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 绑定哥们关系
 */
class GemenClickListener(
    private val observer: RequestDataObserver,
    private val guimiRelation: PersonInfoBean?,
    private val gemenRelation: PersonInfoBean?,
    private val jiarenRelation: PersonInfoBean?,
    private val cpRelation: PersonInfoBean?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        BangdingGuanxiDialogFragment.newInstance(observer.fragment.userId, gemenRelation?.id ?: 0)
            .show(observer.mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
    }
}
