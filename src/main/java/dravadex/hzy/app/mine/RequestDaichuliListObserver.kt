/*
 * Forwards the pending relation invitations reply to a new GuanxiDaichuliListObserver for the same
 * fragment, so both requests share one display path.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 待处理的关系邀请返回, 交给 GuanxiDaichuliListObserver 显示邀请数量
 */
class RequestDaichuliListObserver(val fragment: GuanxiListNewFragment, activity: BaseActivity) :
    HttpObserver<ArrayList<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        GuanxiDaichuliListObserver(fragment, mContext).next(t)
    }
}
