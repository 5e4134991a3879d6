/*
 * Handles the latest-room response requested by RoomInfoClickListener. Success and error both call
 * nextInfoCommon on the fragment before choosing a screen. A room with status 1 opens
 * ChatRoomActivity once record-audio permission is granted, and any other outcome opens
 * CreateChatRoomInfoActivity.
 */
package dravadex.hzy.app.mine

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

internal class RoomInfoObserver(private val clickListener: RoomInfoClickListener, activity: BaseActivity)
    : HttpObserver<DataInfoBean>(activity) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext!!, clickListener.fragment, null, 1)
        val dataInfoBean = t.data
        if (null != dataInfoBean && null != dataInfoBean.businessChatRoom) {
            if (dataInfoBean.businessChatRoom.status == 1) {
                // A chatRoomId of 0 counts as unset and is replaced by the parsed id, so id "42"
                // gives 42; a non-numeric id throws NumberFormatException.
                if (dataInfoBean.businessChatRoom.chatRoomId == 0) {
                    dataInfoBean.businessChatRoom.chatRoomId = Integer.parseInt(dataInfoBean.businessChatRoom.id)
                }
                // Copied into a local so the permission callback opens the room with this value.
                val chatRoomId = dataInfoBean.businessChatRoom.chatRoomId
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {
                        ChatRoomActivity.newInstance(mContext, chatRoomId, 1, 0)
                    }

                    // Both denial paths show the same settings dialog.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext!! as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext!! as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "进入语音房间，需要访问 \"麦克风权限\"", "android.permission.RECORD_AUDIO")
                // Returning here means the create-room screen opens only when no room with status
                // 1 was found.
                return
            }
        }
        // 创建聊天室
        CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
    }

    /**
     * A failed request falls through to room creation, just like an absent or inactive room.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.nextInfoCommon(mContext!!, clickListener.fragment, null, 1)
        // 创建聊天室
        CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
    }
}
