/*
 * Delivers room ranking replies back to a PaihangbangListChatRoomFragment and drops them when that
 * fragment is no longer attached.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 房间榜单请求回调
 */
class PaihangbangRequestObserverTwo(private val fragment: PaihangbangListChatRoomFragment, activity: BaseActivity) :
    HttpObserver<ArrayList<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // A reply may arrive after the fragment is detached. It is then ignored rather than
        // touching the fragment's views.
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById(dravadex.hzy.app.R.id.srl))
        // A null data field is treated as an empty list, so the no-data view shows.
        fragment.initViewData(t.data ?: ArrayList())
    }

    override fun error(errorInfo: String?) {
        if (fragment.activity == null || !fragment.isAdded) return
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById(dravadex.hzy.app.R.id.srl))
    }
}
