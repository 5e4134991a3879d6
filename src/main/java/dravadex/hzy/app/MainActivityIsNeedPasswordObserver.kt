/*
 * Handles the server's reply on whether a chat room needs a password. A non-empty password opens
 * an input dialog, and that dialog's dismiss listener checks the entry. An empty reply or a failed
 * request opens the room directly.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.mine.InputPasswordDialogFragment

class MainActivityIsNeedPasswordObserver(private val mainActivity: MainActivity,val info : DataInfoBean,activity: BaseActivity) : HttpObserver<String>(activity){
    override fun next(t: BaseResponse<String>) {

        // This runs before the branch, and also in error, so the shared step on mainActivity
        // happens on every outcome.
        BaseRequestUtil.nextInfoCommon(mContext, mainActivity, null, 1)
        val chatPassword = t.data
        if (!chatPassword.isNullOrEmpty()) {
            val dialog = InputPasswordDialogFragment.newInstance(info)
            // The listener holds this observer so it can later reach mContext and info, and it
            // holds the expected password for the comparison.
            dialog.mOnDismissListener = MainActivityPasswordDismissListener(this,chatPassword)
            dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        }else{
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(mContext, mainActivity, null, 1)
        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
    }
}
