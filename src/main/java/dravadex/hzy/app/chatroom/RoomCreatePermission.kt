/*
 * Runs after the microphone permission request made for a newly created room. When permission is
 * granted, it opens the chat room using the id from the server reply and closes the form. When
 * permission is denied either way, it shows a dialog that points to the settings.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.view.View
import android.widget.HorizontalScrollView

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

import dravadex.hzy.app.R

class RoomCreatePermission(private val observer: UpdateDataObserver, private val data: String) :
    BasePermission {

    override fun grantPermission(name: String) {
        // data must be a decimal integer, or parseInt throws NumberFormatException.
        val objectId = Integer.parseInt(this.data)
        // 跳转至语音房间
        ChatRoomActivity.newInstance(
            observer.mContext, objectId, 1,
            if (observer.activity.findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility == View.VISIBLE) {
                observer.activity.selectType
            } else {
                0
            }
        )
        observer.activity.finish()
    }

    override fun deniedAskPermission(name: String) {
        // mContext must be an Activity, or this cast fails.
        PermissionUtil.showPermissionDialog(observer.mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(observer.mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
