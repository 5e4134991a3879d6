/*
 * Works on the shared player. A tap on the card that is playing only stops it. Any other tap stops
 * the clip that is playing, whether a bubble or a card, and starts this signature with its
 * animation.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl

/**
 * Plays the profile card's voice signature; a second tap on the playing card stops it.
 */
class VoiceSignatureClick(
    val itemView: View,
    val voiceSignature: String,
    val owner: ChatRecyclerAdapterCustom,
    val info: ChatInfoBean,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty signature has nothing to play, so the tap is ignored.
        if (AppUtil.isFastClick() || voiceSignature.isEmpty()) {
            return
        }
        val data = owner.initData
        val voiceView = itemView.findViewById<View>(R.id.voice_view_chat_user)
        // Taken before stopPlay, because stopPlay clears mLastAnimViewUser and would make this
        // false every time.
        val isPlayingThis = data.dataCustom.mLastAnimViewUser == voiceView
        data.dataCustom.stopPlay()
        val manager = data.mediaManager
        if (isPlayingThis || manager == null) {
            return
        }
        // Stops a bubble clip, since stopPlay stops only the card's clip.
        manager.pause()
        data.dataCustom.resetAnimView()
        voiceView.setBackgroundResource(R.drawable.anim_chat_voice_left)
        (voiceView.background as AnimationDrawable).start()
        manager.playSound(getProxyUrl(data.mContext, voiceSignature, false))
        data.dataCustom.mLastAnimViewUser = voiceView
    }
}
