/*
 * Same click behaviour as PaihangbangUserInfoClickListener, but the user may be null when the
 * listener is built.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.UserInfoActivity

internal class UserInfoClickListenerTwo(private val observer: PaihangbangRequestObserverTwo, private val info: PersonInfoBean?) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // A null info is only caught here, where the !! throws on click.
        UserInfoActivity.newInstance(observer.mContext,info!!.userId)
    }
}
