/*
 * When the gift strip's slide-in animation stops, this passes the strip view and message to the
 * adapter's fragment through initGiftsongchuAction.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.AnimationListener
import hzy.app.networklibrary.basbean.JPushBean

/**
 * 送礼条划入后开始计时移除
 */
class GiftInfoStopListener(private val adapter: GiftSongchuAdapter, private val info: JPushBean, private val view: View) : AnimationListener.Stop {
    override fun onStop() {
        adapter.fragment.initGiftsongchuAction(view, info)
    }
}
