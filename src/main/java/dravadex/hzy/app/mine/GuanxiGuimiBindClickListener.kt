/*
 * Click handler that opens BangdingGuanxiDialogFragment for the fragment's userId and the guimi
 * entry's id, using 0 when that entry or its id is null; taps flagged by AppUtil.isFastClick are
 * ignored.
 */
package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

class GuanxiGuimiBindClickListener(
    private val owner: GuanxiRequestDataObserver,
    private val guimiInfo:PersonInfoBean?,
    private val gemenInfo:PersonInfoBean?,
    private val jiarenInfo:PersonInfoBean?,
    private val cpInfo:PersonInfoBean?
):View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return;
        }
        var  idS= BangdingGuanxiDialogFragment.newInstance(owner.fragment.userId, guimiInfo?.id?:0)
        idS.show(owner.mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
    }
}
