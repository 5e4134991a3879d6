/*
 * Follows the same grant and denial flow as for a new room, but for a room that already exists.
 * When permission is granted, it opens the room using the activity's objectId and then finishes
 * the form.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.view.View
import android.widget.HorizontalScrollView

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

import dravadex.hzy.app.R

class RoomEnterPermission(private val observer: UpdateDataObserver) :
    BasePermission {

    override fun grantPermission(name: String) {

        // The type argument follows the same rule: selectType while zhuti_tip_layout is visible,
        // otherwise 0.
        ChatRoomActivity.newInstance(observer.mContext, observer.activity.objectId, 1,
            if (observer.activity.findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility == View.VISIBLE) {
                observer.activity.selectType
            } else {
                0
            }
        )
        observer.activity.finish()
    }

    /**
     * Both denial paths show the same dialog, whether or not the system will ask again.
     */
    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(observer.mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(observer.mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
