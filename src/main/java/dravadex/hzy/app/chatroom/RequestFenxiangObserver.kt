/*
 * Handles the room share request. On success it runs the common success handling and shows tipStr
 * as a centered toast. On failure it runs the common error handling. Both paths pass an extra
 * argument 1 to the shared helpers.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 请求分享房间观察者
 */
class RequestFenxiangObserver(private val owner: ChatRoomFragment, private val tipStr:String, activity: BaseActivity):HttpObserver<ChatInfoBean>(activity, false) {
    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, owner, null, 1)
        mContext.showToastCenterText(tipStr)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, owner, errorInfo, null, 1)
    }

}
