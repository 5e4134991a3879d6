/*
 * Handles a notification-list response by passing its first entry to the chat fragment's top view,
 * with the unread count given at construction written onto it.
 */
package dravadex.hzy.app.custom

import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import java.util.ArrayList

class RequestXitongxiaoxiListObserver( private val chatFragment: ChatFragmentCustom,
                                       private val sysMsgNoReadCount:Int,
   activity: BaseActivity): HttpObserver<ArrayList<NotifyListInfoBean>>(activity){
    override fun error(errorInfo: String?) {
    }

    override fun next(t: BaseResponse<ArrayList<NotifyListInfoBean>>) {
        t.data?.let {
            // A null or empty list leaves the top view unchanged, and any entries after the first
            // are ignored.
            if(it.isNotEmpty()) {
                val notifyListInfoBean = it[0]
                notifyListInfoBean.sysMsgNoReadCount = sysMsgNoReadCount
                chatFragment.initViewTop(notifyListInfoBean)
            }
        }
    }
}
