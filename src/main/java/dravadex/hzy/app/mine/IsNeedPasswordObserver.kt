/*
 * Handles the password lookup made before entering a chat room. A null or empty password means the
 * room is open, so ChatRoomActivity starts at once with the room id and type. Otherwise the
 * password dialog opens, and its dismiss listener gets the expected password plus a
 * PasswordRequestCallback holding the activity and the room info.
 */
package dravadex.hzy.app.mine

import dravadex.hzy.app.chatroom.ChatRoomActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 进房前查询密码: 有密码先输入, 没有直接进房
 */
internal class IsNeedPasswordObserver(
    private val mRootFragment: UserInfoFragment,
    private val info: DataInfoBean,
    context: BaseActivity
) : HttpObserver<String>(context) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, mRootFragment, null, 1)
        val password = t.data
        if (!password.isNullOrEmpty()) {
            val dialog = InputPasswordDialogFragment.newInstance(info)
            dialog.mOnDismissListener = PasswordDismissListener(PasswordRequestCallback(mContext, info), password)
            dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        }
    }

    /**
     * Failures go only through the shared error handling; no dialog opens and the room is not
     * entered.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, mRootFragment, errorInfo, null, 1)
    }
}
