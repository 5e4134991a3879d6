/*
 * Clicking a chat-room message sender opens ChatRoomUserInfoDialogFragment for that sender,
 * passing the viewer's role flags and room data read from the owner's fragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

//显示聊天室用户名片
class CommentUserInfoClickListener(private val owner: CommentUtilInstance,
                                   private val info: JPushBean, private val contextHashCode: String) : View.OnClickListener {

    override fun onClick(v: View) {
        // A sender id of zero or below opens no card.
        if (info.details.sendUserId <= 0) return
        if (AppUtil.isFastClick()) return
        var isHzt = 0 //房主或官方
        // isHzt is 1 when isHost() or isGuanfang() is non-zero; for example, 0 and 2 still give 1.
        if (owner.mFragment.isHost() != 0 || owner.mFragment.isGuanfang() != 0) {
            isHzt = 1
        }
        val chatRoomUserInfoDialogFragment = ChatRoomUserInfoDialogFragment.newInstance(isHzt, owner.mFragment.isAdmin(), owner.mFragment.isEmcee(), info.details.sendUserId, //查看用户信息
                owner.mFragment.objectId, owner.mFragment.hostUserId, owner.mFragment.chatRoomInfo)
        val ft = owner.mContext.supportFragmentManager
        chatRoomUserInfoDialogFragment.show(ft, ChatRoomUserInfoDialogFragment::class.java.name)
    }

}
