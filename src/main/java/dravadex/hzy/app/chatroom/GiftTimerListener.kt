/*
 * On each timer tick, moves the gift at mGiftPosition from mListGiftData into mListGiftSongchu
 * while fewer than two gifts are shown. It then posts a scroll to the end of the list and advances
 * the position. The timer is cancelled when the data is empty or every entry has been moved.
 */
package dravadex.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.TimerUtil
import dravadex.hzy.app.R

class GiftTimerListener(val fragment: ChatRoomFragment) : TimerUtil.TimerListener {
    override fun periodTime() {
        if (fragment.mListGiftData.isEmpty()) {
            fragment.mGiftPosition = 0
            fragment.cancelTimeUtilGiftData()
        } else {
            // An index outside the list, such as -1 or the list size, makes the tick do nothing.
            if (fragment.mGiftPosition < 0 || fragment.mGiftPosition > fragment.mListGiftData.size - 1) return
            // With two or more gifts shown, the tick adds nothing and the position stays the same.
            if (fragment.mListGiftSongchu.size < 2) {
                fragment.mListGiftSongchu.add(fragment.mListGiftData[fragment.mGiftPosition])
                fragment.mAdapterGiftSongchu?.notifyDataSetChanged()
                fragment.mView!!.findViewById<RecyclerView>(R.id.recycler_view_gift_songchu)
                    .post(GiftScrollRunnable(this))
                fragment.mGiftPosition++
                if (fragment.mGiftPosition > fragment.mListGiftData.size - 1) {
                    fragment.cancelTimeUtilGiftData()
                }
            }
        }
    }

}
