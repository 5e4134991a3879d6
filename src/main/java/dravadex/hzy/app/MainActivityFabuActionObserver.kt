/*
 * Handles the reply to a request about the user's chat room, and runs the shared
 * BaseRequestUtil.nextInfoCommon step on both success and error. When the reply holds a room with
 * status 1, it asks for microphone permission and opens ChatRoomActivity once that is granted. In
 * every other case, including a failed request, it opens CreateChatRoomInfoActivity instead.
 */
package dravadex.hzy.app

import android.Manifest
import android.app.Activity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.PermissionUtil
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.chatroom.CreateChatRoomInfoActivity
import dravadex.hzy.app.util.ModuleUtil

class MainActivityFabuActionObserver(private val activity: MainActivity, baseActivity: BaseActivity) : HttpObserver<DataInfoBean>(baseActivity) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        val data = t.data

        // Null data, no room, or any status other than 1 all fall through to the create screen.
        if (data != null && data.businessChatRoom != null && data.businessChatRoom.status == 1) {
            // Fall back to the room's own id when no chat room id was assigned
            if (data.businessChatRoom.chatRoomId == 0)
                // The id is narrowed with toInt before being stored.
                data.businessChatRoom.chatRoomId = data.businessChatRoom.id.toInt()
            // The id is captured here so the permission callback uses the value fixed after the
            // fallback.
            val chatRoomId = data.businessChatRoom.chatRoomId
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    ChatRoomActivity.newInstance(mContext, chatRoomId, 1, 0)
                }

                override fun deniedAskPermission(name: String) {
                    // Both denial paths show the same dialog, and the cast requires mContext to be
                    // an Activity.
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)

        } else
            CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)

    }

    override fun error(errorInfo: String) {
        // Failure takes the same route as having no open room.
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)

    }

}
