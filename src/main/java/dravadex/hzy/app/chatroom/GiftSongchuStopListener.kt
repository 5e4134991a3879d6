/*
 * When the gift animation stops, it passes its view and push info to the adapter fragment's
 * initGiftsongchuAction.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import com.github.florent37.viewanimator.AnimationListener

import hzy.app.networklibrary.basbean.JPushBean

class GiftSongchuStopListener(private val adapter: GiftSongchuAdapter, val info: JPushBean, val view: View) :
    AnimationListener.Stop {

    override fun onStop() {//送出礼物的动画结束监听
        adapter.fragment.initGiftsongchuAction(view, info)
    }

}
