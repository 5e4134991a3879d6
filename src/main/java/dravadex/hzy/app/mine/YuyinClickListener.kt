/*
 * Toggles playback of a user's voice signature through the owning UserInfoFragment's mMediaManager
 * and its timer helpers.
 */
package dravadex.hzy.app.mine

import android.view.View
import dravadex.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.view.TextViewApp

/**
 * 播放/暂停语音签名
 */
internal class YuyinClickListener(
    private val mView: View,
    private val owner: UserInfoFragment,
    private val info: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens without a voiceSign URL or with an empty duration label.
        if (AppUtil.isFastClick() || owner.voiceSign.isEmpty()) {
            return
        }
        if (mView.findViewById<TextViewApp>(R.id.yuyin_text).text.isNullOrEmpty()) {
            return
        }
        // A tap while playing pauses and cancels the timer. Otherwise playback starts from the
        // proxied URL, and playVoice runs with the stored duration.
        if (owner.mMediaManager?.isPlaying() == true) {
            owner.mMediaManager?.pause()
            owner.cancelTimerVoiceUtil()
            return
        }
        owner.mMediaManager?.playSound(owner.mContext.getProxyUrl(owner.voiceSign, false))
        owner.playVoice(owner.voiceSignDuration)
    }
}
