/*
 * Repeats a callback on the main thread: startTimer posts one task after delay milliseconds, and
 * each run re-posts itself period milliseconds later before calling listener.periodTime. The
 * runnable field holds the only scheduled task, so starting again or calling cancelTime removes
 * the earlier one first.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

/**
 * 定时器: 延迟 delay 毫秒后每隔 period 毫秒在主线程回调一次, 界面关闭后停止
 */
class TimerUtil(private val listener: TimerListener) {

    interface TimerListener {
        fun periodTime()
    }

    private val handler = Handler(Looper.getMainLooper())

    private var runnable: Runnable? = null

    fun startTimer(activity: Activity?, delay: Long, period: Long) {
        cancelTime()
        val task = object : Runnable {
            override fun run() {
                // A null activity skips this check, so the timer then runs until cancelTime; a
                // finishing or destroyed activity stops it without a last callback.
                if (activity != null && !contextIsActAndNoFinish(activity)) {
                    cancelTime()
                    return
                }
                // Re-posting before the callback means cancelTime called from inside periodTime
                // still removes the next run.
                handler.postDelayed(this, period)
                listener.periodTime()
            }
        }
        runnable = task
        handler.postDelayed(task, delay)
    }

    fun cancelTime() {
        runnable?.let { handler.removeCallbacks(it) }
        runnable = null
    }
}
