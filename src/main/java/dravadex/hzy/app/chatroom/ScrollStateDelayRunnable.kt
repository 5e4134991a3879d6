/*
 * When run, calls delayLoadSvga on the timer's commentUtil with this recycler view and the timer's
 * recyclerTempView.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

class ScrollStateDelayRunnable(private val timer: RecyclerTimerListener, private val recyclerView: RecyclerView)
    : Runnable {
    override fun run() {
        timer.commentUtil.delayLoadSvga(recyclerView, timer.recyclerTempView)
    }
}
