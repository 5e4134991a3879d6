/*
 * Runs as a delayed ExecutorObj callback that removes one entry, matched by longId against the
 * given JPushBean, from the fragment's mListGiftSongchu and refreshes mAdapterGiftSongchu. When
 * the fragment still has gift data at a valid mGiftPosition, the tip layout is reset and the entry
 * is removed at once, followed by startTimeUtilGiftData. Otherwise the tip layout slides off
 * screen while fading, and the removal waits until that animation stops. All shared state lives in
 * the fragment's fields.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj

import dravadex.hzy.app.R

class ChatRoomGiftSongchuCallBack(
    private val container: View,
    private val fragment: ChatRoomFragment,
    private val info: JPushBean
): ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Returns early once the host activity is gone or finishing, so no views or lists are
        // touched after teardown.
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        // mGiftPosition must index into mListGiftData; with a size of 3, only 0 to 2 pass. Only in
        // that case does the tip stay on screen.
        if (fragment.mListGiftData.isNotEmpty() && fragment.mGiftPosition >= 0 && fragment.mGiftPosition <= fragment.mListGiftData.size - 1) {
            // Alpha and offset are reset in case an earlier slide-out left the layout moved or
            // faded.
            container.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji).alpha = 1f
            container.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji).translationX = 0f
            // The scan runs from the end and stops at the first match, so if several entries share
            // a longId, only the last one is removed.
            for (i in fragment.mListGiftSongchu.size - 1 downTo 0) {
                val data = fragment.mListGiftSongchu[i]
                if (data.longId != info.longId) {
                    continue
                }
                try {
                    if (i in 0..fragment.mListGiftSongchu.size - 1) {
                        fragment.mListGiftSongchu.removeAt(i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
            // The removal happens before startTimeUtilGiftData and the adapter refresh, so the
            // refresh sees the shortened list.
            fragment.startTimeUtilGiftData()
            fragment.mAdapterGiftSongchu?.notifyDataSetChanged()
        } else {
            // With no valid gift data, the layout moves left by the full AppUtil.displayW and
            // fades from 1 to 0, linearly over 200 ms.
            ViewAnimator
                .animate(container.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji))
                .translationX(0f, -AppUtil.displayW.toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    // The layout is restored before the entry is removed, so the next tip starts
                    // fully opaque at zero offset. Unlike the branch above, this path does not
                    // call startTimeUtilGiftData.
                    container.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji).alpha = 1f
                    container.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji).translationX = 0f
                    for (i in fragment.mListGiftSongchu.size - 1 downTo 0) {
                        val data = fragment.mListGiftSongchu[i]
                        if (data.longId != info.longId) {
                            continue
                        }
                        try {
                            if (i in 0..fragment.mListGiftSongchu.size - 1) {
                                fragment.mListGiftSongchu.removeAt(i)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        break
                    }
                    fragment.mAdapterGiftSongchu?.notifyDataSetChanged()
                }.start()
        }
    }
}
