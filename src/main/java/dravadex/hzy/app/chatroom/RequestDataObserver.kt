/*
 * Handles the response to the room data request for ChatRoomFragment. A type 6 room is handed off
 * to a new ChatRoomActivity. Otherwise the common success handling runs, the top user info and
 * more icon are shown, and the data is bound. On both success and error, the fragment's
 * isRequesting and isSkipClear flags are reset.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtilJava

import dravadex.hzy.app.R

/**
 * 请求直播间数据观察者
 */
class RequestDataObserver(private val owner: ChatRoomFragment, private val pushType: Int, activity: BaseActivity):HttpObserver<DataInfoBean>(activity, false) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        val data = t.data
        // Because the type 6 branch returns early, requestNum, isRequesting and isSkipClear stay
        // unchanged on this path.
        if(data != null && data.chatRoomDetails.chatRoomType == 6) {
            //跳详情
            ChatRoomActivity.newInstance(mContext, owner.objectId, 4, data.chatRoomDetails.chatRoomType, 1)
            return
        }
        BaseRequestUtil.nextInfoCommon(mContext, owner, null)
        owner.mView!!.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).visibility = View.VISIBLE
        owner.mView!!.findViewById<ImageView>(R.id.more_img).visibility = View.VISIBLE
        if(data != null) {
            owner.initViewData(data, pushType)
        }
        owner.requestNum++
        if(!owner.isSkipClear && owner.requestNum >= 3 && AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
            owner.subscription.clear()
        }
        // Resetting both flags lets the fragment start another request. error does the same.
        owner.isRequesting = false
        owner.isSkipClear = false
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, owner, errorInfo, null)
        owner.isRequesting = false
        owner.isSkipClear = false
    }

}
