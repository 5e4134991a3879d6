/*
 * Handles the result of a user-info request. A successful response hands the activity to
 * MainActivityQingshaonianTipCallBack and runs its callBack, and a failure is ignored with no
 * message.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 刷新用户信息后检查青少年模式提示（每天一次，未开启时提示）
 */
class MainActivityQingshangnianTipObserver(val activity: MainActivity) : HttpObserver<PersonInfoBean>(activity) {
    override fun next(t: BaseResponse<PersonInfoBean>) {
        MainActivityQingshaonianTipCallBack(activity).callBack()
    }

    override fun error(errorInfo: String?) {
    }
}
