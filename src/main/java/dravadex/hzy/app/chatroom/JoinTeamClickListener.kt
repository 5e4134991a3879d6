/*
 * Calls requestJiaruFensituan on the ChatRoomFragment behind outer.outer on a click, unless
 * AppUtil.isFastClick flags the tap.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class JoinTeamClickListener(private val outer: MainCommentAdapterItem, private val info: JPushBean, private val contextHashCode: String) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        (outer.outer.mFragment as ChatRoomFragment).requestJiaruFensituan()
    }
}
