/*
 * Handles the response to a room data request made for ChatRoomXingqiuFragment. When the returned
 * room type is not 6, it opens ChatRoomActivity for the fragment's objectId and stops there.
 * Otherwise it runs the shared success handling, shows two header views, passes the data and
 * pushType to fragment.initViewData, and counts the request. Both success and error reset
 * fragment.isRequesting.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtilJava
import dravadex.hzy.app.R

class ChatRoomXingqiuDataObserver(
        private val fragment: ChatRoomXingqiuFragment,
        private val pushType: Int,
        baseActivity: BaseActivity):HttpObserver<DataInfoBean>(baseActivity) {

    override fun next(t: BaseResponse<DataInfoBean>) {

        //换房间
        t.data?.let{
            // The return exits next() entirely, so none of the later steps run, including the
            // isRequesting reset.
            if(it.chatRoomDetails.chatRoomType!=6){
                ChatRoomActivity.newInstance(mContext, fragment.objectId,4,it.chatRoomDetails.chatRoomType,1)
                return
            }
        }


        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null)
        fragment.mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).visibility = View.VISIBLE
        fragment.mView.findViewById<ImageView>(R.id.more_img).visibility = View.VISIBLE

        t.data?.let{
            fragment.initViewData(it,pushType)
        }
        fragment.requestNum=fragment.requestNum+1
        // Subscriptions are cleared only when all three hold: at least 3 responses, total memory
        // above 200, and free memory below 50, in whatever units AppUtilJava reports.
        if(fragment.requestNum>=3
                && AppUtilJava.getTotalMemory()>200
                && AppUtilJava.getFreeMemory()<50){
            fragment.subscription.clear()
        }
        fragment.isRequesting=false

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView,errorInfo,null)
        fragment.isRequesting=false
    }

}
