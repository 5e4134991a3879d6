/*
 * Forwards a relation-list response or error to a new RequestDataObserver built from the same
 * fragment and context, so the handling lives there.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 关系列表返回, 交给 RequestDataObserver 填充四类关系
 */
class GuanxiRequestDataObserver(val fragment: GuanxiListNewFragment, activity: BaseActivity) :
    HttpObserver<ArrayList<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // next and error each build their own RequestDataObserver; none is shared between calls.
        RequestDataObserver(fragment, mContext).next(t)
    }

    override fun error(errorInfo: String?) {
        RequestDataObserver(fragment, mContext).error(errorInfo)
    }
}
