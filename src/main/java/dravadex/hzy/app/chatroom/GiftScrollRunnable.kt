/*
 * Scrolls the gift list on the fragment's view to its last item. It requires mView to be non-null.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R

internal class GiftScrollRunnable(private val listener: GiftTimerListener) : Runnable {
    override fun run() {
        listener.fragment.mView!!.findViewById<RecyclerView>(R.id.recycler_view_gift_songchu)
            .scrollToPosition(listener.fragment.mListGiftSongchu.size - 1)
    }

}
