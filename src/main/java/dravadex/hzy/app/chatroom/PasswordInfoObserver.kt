/*
 * Handles the room password request. After the common success handling, a non-empty password opens
 * InputPasswordDialogFragment with a PasswordDismissListener, while a null or empty one opens
 * ChatRoomActivity directly. Failures go to the shared error handler.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.mine.InputPasswordDialogFragment

/**
 * 获取房间密码，有密码时弹出密码输入框
 */
class PasswordInfoObserver(
    private val fragment: ChatRoomFragment,
    val info: DataInfoBean,
    mContext: BaseActivity,
) : HttpObserver<String?>(mContext) {
    override fun next(t: BaseResponse<String?>) {
        // Runs before the branch, so the common handling happens whether or not a password dialog
        // follows.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val data = t.data
        if (!data.isNullOrEmpty()) {//需要判断
            // This local shadows the fragment property; the BaseRequestUtil calls still use the
            // property.
            val fragment = InputPasswordDialogFragment.newInstance(info)
            fragment.mOnDismissListener = PasswordDismissListener(this, data)
            fragment.show(
                mContext.supportFragmentManager,
                InputPasswordDialogFragment::class.java.name
            )
        } else {//不需要验证密码
            ChatRoomActivity.newInstance(
                mContext,
                info.chatRoomId,
                2,
                info.chatRoomType
            )
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
