package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ChatRoomActivity

/**
 * 我的房间：有房间就进入
 */
class WodefangjianClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val mContext = fragment.mContext
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(), mContext, fragment, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                val roomInfo = t.data
                if (roomInfo != null && roomInfo.chatRoomId != 0) {
                    ChatRoomActivity.newInstance(mContext, roomInfo)
                } else {
                    mContext.showToast(mContext.getString(R.string.haimeiyou_fangjian_str))
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                mContext.showToast(errorInfo ?: "")
            }
        })
    }
}
