/*
 * Click listener that opens UserInfoActivity for one ranked user, using the context held by a
 * PaihangbangRequestObserverTwo.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.UserInfoActivity

internal class PaihangbangUserInfoClickListener(private val observer: PaihangbangRequestObserverTwo, private val info: PersonInfoBean) : View.OnClickListener{

    override fun onClick(v: View?) {
        // Repeated quick taps are dropped before navigating.
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(observer.mContext,info.userId)
    }
}
