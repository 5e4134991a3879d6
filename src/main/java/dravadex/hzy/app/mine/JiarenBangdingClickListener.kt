/*
 * Opens BangdingGuanxiDialogFragment when clicked, using the user id of the observer's fragment
 * and the id of the person held in jiarenInfo. Rapid repeat taps are ignored through
 * AppUtil.isFastClick.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import kotlin.jvm.internal.Ref

class JiarenBangdingClickListener(private val observer: GuanxiListNewRequestDataObserver,
                                  private val guimiInfo: Ref.ObjectRef<Any?>,
                                  private val gemenInfo: Ref.ObjectRef<Any?>,
                                  private val jiarenInfo: Ref.ObjectRef<Any?>,
                                  private val cpInfo: Ref.ObjectRef<Any?>): View.OnClickListener {


    override fun onClick(view: View?) {
        if (AppUtil.isFastClick())
            return
        // The reference is read when the click happens, and a null person or id is sent as 0.
        BangdingGuanxiDialogFragment.newInstance(observer.fragment.userId,
            (jiarenInfo.element as PersonInfoBean?)?.id
                ?: 0).show(observer.mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
    }

}
