/*
 * Posts delayed callbacks to a main-looper Handler owned by each instance, so callbacks run on the
 * main thread. destroy cancels only this instance's pending posts.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * 延迟执行, 界面关闭后不再回调
 */
class ExecutorObjInstance {

    private val handler = Handler(Looper.getMainLooper())

    fun delayInvoke(activity: Activity?, delay: Int, callBack: ExecutorObj.DelayCallBack) {
        handler.postDelayed({
            // With no activity the callback always runs. Otherwise it runs only if
            // contextIsActAndNoFinish accepts the activity at the moment the delay expires.
            if (activity == null || contextIsActAndNoFinish(activity)) {
                callBack.delayCallBack()
                callBack.callBack()
            }
        }, delay.toLong())
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }
}
