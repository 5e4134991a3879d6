/*
 * Receives the gift category list and passes it to MainActivityLiwuRunnable on an executor thread,
 * so building the animation cache list stays off the calling thread.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

class MainActivityLiwuListObserver(private val mainActivity: MainActivity,activity: BaseActivity) : HttpObserver<ArrayList<GiftListInfoBean>>(activity){
    override fun next(t: BaseResponse<ArrayList<GiftListInfoBean>>) {
        var list = t.data
        // A null list queues no caching work, and errors are ignored the same way.
        if (list != null) {
            ExecutorObj.newExecutorService().execute(MainActivityLiwuRunnable(this,list))
        }
    }

    override fun error(errorInfo: String?) {

    }
}
