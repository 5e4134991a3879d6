/*
 * Right-side counterpart of the voice tap handler, toggling playback through owner.mediaManager
 * and animating voice_view_chat_right. owner.dataCustom.mLastAnimViewRight records the playing
 * view, so a second tap on it stops playback rather than restarting. Nothing plays when
 * mediaManager is null.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl

class ChatInitViewRightVoiceClick(val itemView : View, val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : View.OnClickListener{    override fun onClick(v: View) {
    if (AppUtil.isFastClick()) {
        return
    }
    owner.dataCustom.stopPlay()
    val manager = owner.mediaManager
    if (manager != null) {
        // When something is playing, it is paused first. If it was this very bubble, the animation
        // is reset and the tap ends there.
        if (manager.isPlaying) {
            manager.pause()
            if (itemView.findViewById<View>(R.id.voice_view_chat_right) == owner.dataCustom.mLastAnimViewRight) {
                owner.dataCustom.resetAnimView()
                return
            }
        }
        // Resetting first keeps a single bubble animating. The cast requires anim_chat_voice_right
        // to be an animation-list drawable.
        owner.dataCustom.resetAnimView()
        itemView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.anim_chat_voice_right)
        val anim = itemView.findViewById<View>(R.id.voice_view_chat_right)
            .background as AnimationDrawable
        anim.start()
        // The clip URL is passed through getProxyUrl. The view is stored, tagged with the raw
        // content, for the next toggle check.
        manager.playSound(getProxyUrl(owner.mContext,info.chatInfoExtBean.content,false))
        owner.dataCustom.mLastAnimViewRight =
            itemView.findViewById(R.id.voice_view_chat_right)
        if (owner.dataCustom.mLastAnimViewRight != null) {
            owner.dataCustom.mLastAnimViewRight!!.tag =
                info.chatInfoExtBean.content
        }
    }
}
}
