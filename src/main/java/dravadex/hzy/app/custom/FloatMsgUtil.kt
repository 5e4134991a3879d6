/*
 * Fills the base floating tip for a new private message. The title is the sender's nickname from
 * the current chatInfo. The content uses the extension bean's text first, then the plain content,
 * then an empty string. A tap opens the chat with the sender, passing their user id as a string.
 */
package dravadex.hzy.app.custom

import android.app.Activity
import hzy.app.networklibrary.basbean.ChatInfoBean
import dravadex.hzy.app.chatroom.FloatTipBaseUtil

/**
 * 新私信浮层：点击打开与发送者的聊天
 */
object FloatMsgUtil : FloatTipBaseUtil() {

    override fun getTipTitle() = chatInfo?.sendUserNickname ?: ""

    override fun getHeadIcon(info: ChatInfoBean): String? = info.sendUserHeadIcon

    override fun getContent(info: ChatInfoBean): CharSequence = info.chatInfoExtBean?.content ?: info.content ?: ""

    override fun onClickFloat(activity: Activity, info: ChatInfoBean) {
        ChatActivityCustom.newInstance(activity, info.sendUserNickname ?: "", info.sendUserId.toString())
    }
}
