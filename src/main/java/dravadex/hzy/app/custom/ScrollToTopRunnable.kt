/*
 * Jumps the fragment's gift RecyclerView to position 0 when run, so mView must already hold the
 * fragment's view.
 */
package dravadex.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R

/**
 * 滚动RecyclerView到顶部的Runnable
 */
internal class ScrollToTopRunnable(private val fragment: SendGiftDialogFragment) : Runnable {
    override fun run() {
        (fragment.mView as View).findViewById<RecyclerView>(R.id.recycler_view_gift)
            .scrollToPosition(0)
    }
}
