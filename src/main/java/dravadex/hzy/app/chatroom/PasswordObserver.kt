/*
 * Handles the reply to a room-entry request started from ChatRoomListFragment. The response data
 * is the room's password, and an empty or null one opens ChatRoomActivity at once. Otherwise an
 * InputPasswordDialogFragment is shown, and its confirm callback compares the typed text with that
 * password before opening the room. Both next and error first pass the result to BaseRequestUtil's
 * common handlers, together with the fragment and the value 1.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.mine.InputPasswordDialogFragment

/**
 * 房间列表点进房间：有密码先输入密码
 */
class PasswordObserver(private val fragment: ChatRoomListFragment, private val info: DataInfoBean, activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val password = t.data
        if (password.isNullOrEmpty()) {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
            return
        }
        val dialog = InputPasswordDialogFragment.newInstance(info)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Exact, case-sensitive match; a mismatch only shows a toast and opens nothing.
                if (content == password) {
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                } else {
                    mContext.showToastCenterText("密码错误")
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
