/*
 * Logs each touch event on its view and returns false, so the event is never consumed.
 */
package dravadex.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.LogUtil

object CommentTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent):Boolean{
        LogUtil.show("setOnTouchListener:" + event.action + "===" + MotionEvent.actionToString(event.action), "RecyclerView触摸")
        return false
    }

}
