/*
 * Handles one room-list response for ChatRoomListFragment. Success and failure both clear the
 * fragment's isBreak flag and pass the srl refresh view to the shared handler. Success then gives
 * isFirst, the total and the rows to initViewData, with null data turned into an empty list.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import dravadex.hzy.app.R

/**
 * 房间列表数据
 */
class ChatRoomListRequestDataObserver(private val fragment: ChatRoomListFragment, private val isFirst: Boolean, activity: BaseActivity) :
    HttpObserver<ArrayList<DataInfoBean>>(activity) {
    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        fragment.isBreak = false
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById(R.id.srl))
        fragment.initViewData(isFirst, t.total, t.data ?: ArrayList())
    }

    override fun error(errorInfo: String?) {
        fragment.isBreak = false
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById(R.id.srl))
    }
}
