package dravadex.hzy.app.chatroom

import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

//@
internal class AteClickListener(
    private val parent: Fragment?,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The event carries owner.chatRoomUserInfo, not info. It is posted before the parent
        // closes, so subscribers receive it even when the parent is dismissed.
        val event = UserInfoDialogFragment.AteUserInfoEvent()
        event.userInfo = owner.chatRoomUserInfo
        EventBusUtil.post(event)
        if(parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
