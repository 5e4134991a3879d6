/*
 * Handles the reply to saving room info and decides what comes next. A non-zero objectId means an
 * existing room: if isFromCreate is non-zero, it asks for the microphone before entering the room;
 * otherwise it shows the message and closes. A zero objectId means a new room, whose id arrives in
 * data and is passed to the create-permission handler.
 */
package dravadex.hzy.app.chatroom

import android.Manifest

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

import dravadex.hzy.app.util.ModuleUtil

/**
 * 修改信息后继续开房间
 */
class UpdateDataObserver(internal val activity: CreateChatRoomInfoActivity, context: BaseActivity) :
    HttpObserver<String>(context) {

    /**
     * nextInfoCommon runs first on every successful reply, before any branch is taken.
     */
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        if (activity.objectId != 0) {//更新信息页面进入
            // When isFromCreate is 0, no room is opened; the form only shows the message and
            // closes.
            if (activity.isFromCreate != 0) {
                ModuleUtil.requestPermissions(
                    mContext, RoomEnterPermission(this),
                    "进入语音房间，需要访问 \"麦克风权限\"",
                    Manifest.permission.RECORD_AUDIO
                )
            } else {
                mContext.showToastCenterText(t.msg)
                activity.finish()
            }
        } else {
            val data = t.data

            // A null data means no room id came back, so only the server message is shown before
            // closing.
            if (data != null) {
                ModuleUtil.requestPermissions(
                    mContext, RoomCreatePermission(this, data),
                    "进入语音房间，需要访问 \"麦克风权限\"",
                    Manifest.permission.RECORD_AUDIO
                )
            } else {
                mContext.showToastCenterText(t.msg)
                activity.finish()
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
