/*
 * Tracks scroll-state changes of the comment RecyclerView and copies them into shared flags on a
 * CommentUtilInstance (isTouch, keepBot, isLoadSvga). It also clears that instance's pending
 * comment list and hides the tip layout whenever isSlideBot returns true. Each state change
 * cancels the instance timer first. When scrolling goes idle, a CommentScrollRunnable is posted
 * with this listener.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.LogUtil

class CommentScrollListener(
    private val instance: CommentUtilInstance,
    private val xinxiaoNumTipLayout: LinearLayout,
    private val recyclerTempView: View
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        LogUtil.show("recyclerView.dy:$dy", "RecyclerView触摸")
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        LogUtil.show("onScrollStateChanged:$newState", "RecyclerView触摸")
        // Runs on every state change, idle included, before any flag is updated.
        instance.cancelTimer()
        if (instance.isSlideBot(recyclerView)) {
            instance.mListCommentTemp.clear()
            xinxiaoNumTipLayout.visibility = View.GONE
        }
        when (newState) {
            RecyclerView.SCROLL_STATE_SETTLING -> {
                //惯性滑动
                instance.isTouch = true
                instance.keepBot = false
                instance.isLoadSvga = false
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                //被拖动中
                instance.isTouch = true
                instance.keepBot = false
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                //未滑动
                instance.isTouch = false
                // Only the idle state recomputes keepBot from the scroll position, because
                // dragging and settling always clear it.
                instance.keepBot = instance.isSlideBot(recyclerView)
                // Posting defers the runnable until after this callback returns.
                recyclerView.post(CommentScrollRunnable(this,recyclerView))
            }
        }
    }

}
