/*
 * On a click, builds a DataInfoBean from the pushed message's chat-room id and type and passes it
 * to the owner's requestIsNeedPassword with the owner's context.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class CommentCopyClickListener(private val owner: CommentUtilInstance, private val info: JPushBean,
                               private val contextHashCode: String) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps that AppUtil.isFastClick() flags are dropped before any bean is built.
        if (AppUtil.isFastClick()) return
        val chatRoomInfoBean = DataInfoBean()
        chatRoomInfoBean.chatRoomId = info.chatRoomId.toInt()
        chatRoomInfoBean.chatRoomType = info.chatRoomType
        owner.requestIsNeedPassword(owner.mContext, chatRoomInfoBean)
    }

}
