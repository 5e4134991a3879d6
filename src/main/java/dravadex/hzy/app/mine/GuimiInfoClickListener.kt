/*
 * Click handler that ignores fast repeat taps and otherwise asks the observer's fragment to load
 * relationship info for the first id in the referenced bean's ids.
 */
package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import kotlin.jvm.internal.Ref

class GuimiInfoClickListener(
    private val guimiInfo: Ref.ObjectRef<PersonInfoBean>, val owner: RequestDaichuliListObserver,
    private val data: ArrayList<PersonInfoBean>
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        owner.fragment.requestGuanxiInfo(guimiInfo.element!!.ids[0] as Int)
    }

}
