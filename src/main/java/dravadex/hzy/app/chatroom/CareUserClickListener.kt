/*
 * Handles a tap that follows the room host. After the fast-click guard, it passes the fragment's
 * context, the room details, hostUserId and the guanzhu_tip_text_layout_bot view found inside
 * layout to requestCareUser.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.R
import dravadex.hzy.app.util.requestCareUser

internal class CareUserClickListener(private val layout: FrameLayout, private val chatRoomFragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // mContext is cast to BaseView here, so a context that does not implement BaseView throws
        // ClassCastException on the tap.
        requestCareUser(chatRoomFragment.mContext, chatRoomFragment.mContext as BaseView, info.chatRoomDetails, 0,
                chatRoomFragment.hostUserId, layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot), "", false, true)
    }

}
