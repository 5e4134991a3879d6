/*
 * Re-binds the visible comment rows with the "refreshSVGAView" payload, but only once the list is
 * idle and uses a linear layout manager. In any other case it does nothing.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 未滑动：列表停下时刷新看得见的消息的动效
 */
class CommentScrollRunnable(private val listener: CommentScrollListener, private val recyclerView: RecyclerView) : Runnable {
    override fun run() {
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        // Skips the refresh when no row is visible (-1). For example, rows 3 to 7 re-bind 5 items.
        if (first >= 0 && last >= first) recyclerView.adapter?.notifyItemRangeChanged(first, last - first + 1, "refreshSVGAView")
    }
}
