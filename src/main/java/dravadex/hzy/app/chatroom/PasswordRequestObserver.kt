/*
 * Handles the response of a request made for a DataInfoBean room entry. After the common success
 * handling, a non-empty returned string opens an InputPasswordDialogFragment. The chat room then
 * opens only when the confirmed text equals that string exactly. A null or empty result opens
 * ChatRoomActivity directly. Failures go to the shared error handler.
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

class PasswordRequestObserver(
    private val activity: BaseActivity,
    private val info: DataInfoBean,
    context: BaseActivity
) : HttpObserver<String>(context) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(
            activity,
            activity,
            null,
            1
        )
        val data = t.data
        // Null or empty data skips the dialog entirely.
        if (!data.isNullOrEmpty()) {
            val dialog = InputPasswordDialogFragment.newInstance(info)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The comparison is an exact, case-sensitive string match. A mismatch only
                    // shows a toast and opens nothing.
                    if (content == data) {
                        ChatRoomActivity.newInstance(activity, info.chatRoomId, 0, info.chatRoomType)
                    } else {
                        activity.showToastCenterText("密码错误")
                    }
                }
            }
            // The dialog class name is used as the fragment tag.
            dialog.show(
                activity.supportFragmentManager,
                InputPasswordDialogFragment::class.java.name
            )
        } else {
            ChatRoomActivity.newInstance(activity, info.chatRoomId, 0, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            activity,
            activity,
            errorInfo,
            null,
            1
        )
    }
}
