/*
 * Timer callback that, on its first period, cancels commentUtil's timer and then posts a
 * ScrollStateDelayRunnable to the RecyclerView's queue.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.TimerUtil

/**
 * 公屏刷新后等一会儿（列表停稳）再加载动效，只跑一次
 */
class RecyclerTimerListener(val commentUtil: CommentUtilInstance, private val recyclerView: RecyclerView, val recyclerTempView: View) :
    TimerUtil.TimerListener {
    override fun periodTime() {
        commentUtil.cancelTimer()
        recyclerView.post(ScrollStateDelayRunnable(this, recyclerView))
    }
}
