/*
 * Checks the text confirmed in the password dialog against the password returned by the server. An
 * exact match opens the chat room from the observer's stored info, and anything else shows a
 * centered toast.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.chatroom.ChatRoomActivity

class MainActivityPasswordDismissListener(private val observer : MainActivityIsNeedPasswordObserver,private val data : String) :
     BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(content: String) {
        if (content==data){
            ChatRoomActivity.newInstance(observer.mContext, observer.info.chatRoomId, 0, observer.info.chatRoomType)
        }else{
            showToastCenterText(observer.mContext, "密码错误")
        }
    }

}
