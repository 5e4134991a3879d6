/*
 * Toggles playback of the profile owner's voice signature on tap. A tap during playback pauses it
 * and cancels the owner's timer. Otherwise the signature URL goes through getProxyUrl, the owner's
 * media manager plays it, and playVoice is called with voiceSignDuration.
 */
package dravadex.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

internal class VoiceSignClickListener(
    val thisWith: FrameLayout,
    val owner: UserInfoFragment, val info: PersonInfoBean,
) : View.OnClickListener {

    override fun onClick(v: View) {
        //防止快速点击
        if (AppUtil.isFastClick())
            return
        //有语音签名时
        if (owner.voiceSign.isNotEmpty()) {
            val textView = thisWith.findViewById<TextViewApp>(R.id.yuyin_text)
            val mainSpec = textView.text
            // Nothing plays while the yuyin_text label shows no text.
            if (mainSpec.isNullOrEmpty())
                return
            //播放中时，点击停止播放
            if (owner.mMediaManager?.isPlaying() == true) {
                owner.mMediaManager?.pause()
                owner.cancelTimerVoiceUtil()
                return
            }
            owner.mMediaManager?.playSound(
                getProxyUrl(
                    owner.mContext,
                    owner.voiceSign, false
                )
            )
            // This runs even when mMediaManager is null and playSound was skipped.
            owner.playVoice(owner.voiceSignDuration)
        }
    }
}
