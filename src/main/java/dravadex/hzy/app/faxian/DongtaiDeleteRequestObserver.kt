/*
 * Handles the reply to a delete-post request. On success it runs the shared success handling,
 * shows the server's message, removes the post from the fragment's list, and after a delay runs
 * DongtaiDeleteCallBack. On error it passes the message to the shared error handling.
 */
package dravadex.hzy.app.faxian

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.showToast

/**
 * 删除动态: 成功后移除该行, 动画结束后整表刷新 (行内监听的位置随之更新)
 */
class DongtaiDeleteRequestObserver(val fragment: DongtaiListFragment, private val info: DataInfoBean, activity: BaseActivity) : HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToast(t.msg)
        fragment.removeItem(info)
        // The callback waits 400 ms. It receives this observer, and through the public fragment
        // field it can reach the list.
        ExecutorObjInstance().delayInvoke(mContext, 400, DongtaiDeleteCallBack(this))
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
