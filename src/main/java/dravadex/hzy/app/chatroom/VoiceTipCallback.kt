/*
 * Ends a member's voice tip once its delay fires. It cancels the ViewAnimator kept in the tip
 * view's tag, clears that tag and the executor handle on info, and sets isVoiceing to 0. It then
 * works out the visibility of the three tip views again.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import dravadex.hzy.app.R

/**
 *   去掉 语音tip
 */
class VoiceTipCallback(
    private val itemView: View?,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // The animator is reachable only through this tag, so it must be cancelled before the tag
        // is set to null below.
        if (itemView?.findViewById<View>(R.id.voice_tip_view)?.tag != null &&
            itemView?.findViewById<View>(R.id.voice_tip_view)?.tag is ViewAnimator
        ) {
            val viewAnimator =
                itemView?.findViewById<View>(R.id.voice_tip_view)?.tag as? ViewAnimator
            viewAnimator?.cancel()
        }
        itemView?.findViewById<View>(R.id.voice_tip_view)?.tag = null
        info.executorObjInstanceVoice = null
        info.isVoiceing = 0
        // All three views use the same condition: they are visible only when isVoiceing is
        // non-zero, isBlanking is 0 and mwStatus is non-zero. Because isVoiceing was just set to
        // 0, each one becomes INVISIBLE and keeps its layout space.
        itemView?.findViewById<View>(R.id.voice_tip_view)?.visibility =
            if (info.isVoiceing != 0 && (info.isBlanking == 0) && (info.mwStatus != 0)) View.VISIBLE else View.INVISIBLE
        itemView?.findViewById<View>(R.id.voice_tip_view2)?.visibility =
            if (info.isVoiceing != 0 && (info.isBlanking == 0) && (info.mwStatus != 0)) View.VISIBLE
            else View.INVISIBLE
        itemView?.findViewById<View>(R.id.voice_tip_view3)?.visibility =
            if (info.isVoiceing != 0 && (info.isBlanking == 0) && (info.mwStatus != 0)) View.VISIBLE
            else View.INVISIBLE
    }

}
