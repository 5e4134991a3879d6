/*
 * Holds one lazily created cached thread pool shared by all callers. newExecutorService returns
 * that pool while it is alive and builds a new one after destroy or shutdown. Both methods lock on
 * the object, so concurrent callers never create two pools.
 */
package hzy.app.networklibrary.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 共用的后台线程池
 */
object ExecutorObj {

    private var executorService: ExecutorService? = null

    /**
     * 延迟回调: callBack 在主线程执行
     */
    fun interface DelayCallBack {
        fun callBack()

        /**
         * No-op by default; a lambda supplies only callBack. ExecutorObjInstance runs this hook
         * just before callBack.
         */
        fun delayCallBack() {}
    }

    @Synchronized
    fun newExecutorService(): ExecutorService {
        val current = executorService
        if (current != null && !current.isShutdown) {
            return current
        }
        return Executors.newCachedThreadPool().also { executorService = it }
    }

    @Synchronized
    fun destroy() {
        // shutdown lets queued tasks finish but refuses new ones. Clearing the field makes the
        // next request build a fresh pool.
        executorService?.shutdown()
        executorService = null
    }
}
