/*
 * Plays the default notification sound, vibrates, or both, for a new message. The Ringtone is
 * created lazily once from the application context and is reused by every playVoice call. Because
 * of that, its stream type and looping are set again before each play.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Vibrator

/**
 * 新消息的提示音和振动
 */
object AudioVibratorUtils {

    private var ringtone: Ringtone? = null

    fun initPlayVoice(context: Context) {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context.applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
    }

    /**
     * @param streamType 音频流类型, 如 AudioManager.STREAM_MUSIC(3)
     */
    fun playVoice(context: Context, isPlayVoice: Boolean, streamType: Int, isVibrate: Boolean, isLoop: Boolean) {
        if (isPlayVoice) {
            initPlayVoice(context)
            ringtone?.let {
                // A sound that is still playing is stopped, then restarted with the new
                // attributes.
                if (it.isPlaying) it.stop()
                it.audioAttributes = AudioAttributes.Builder().setLegacyStreamType(streamType).build()
                it.isLooping = isLoop
                it.play()
            }
        }
        if (isVibrate) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // With the pattern 0, 300, 300 and repeat index 0, vibration starts at once, runs 300
            // ms, pauses 300 ms and repeats until cancelled. Otherwise there is a single 300 ms
            // pulse.
            if (isLoop) vibrator?.vibrate(longArrayOf(0, 300, 300), 0) else vibrator?.vibrate(300)
        }
    }
}
