/*
 * Process-wide wrapper around the shared TRTCCloud instance for one-to-one calls, tracking whether
 * a room is joined. enterRoom joins an audio-call room identified by the call id and starts the
 * microphone; exitRoom undoes both, and only while a room is joined.
 */
package dravadex.hzy.app.chatcall

import android.content.Context
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.base.Constant

/**
 * 一对一通话的音频引擎（此构建的 TRTC 替身不含视频，视频预览/远端画面无需停止）
 */
object ChatCallInstance {

    //通话中
    var isInRoom = false
        private set

    fun enterRoom(mContext: Context, userId: Int, communicateTelephoneId: Int) {
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = Constant.TX_SDKAPPID
        params.userId = userId.toString()
        params.roomId = communicateTelephoneId
        TRTCCloud.sharedInstance(mContext).enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
        TRTCCloud.sharedInstance(mContext).startLocalAudio()
        isInRoom = true
    }

    fun exitRoom(mContext: Context) {
        // Only the first exit after enterRoom stops audio and leaves; repeated calls return early.
        if (!isInRoom) return
        isInRoom = false
        TRTCCloud.sharedInstance(mContext).stopLocalAudio()
        TRTCCloud.sharedInstance(mContext).exitRoom()
    }

    fun stopLocalPreview(mContext: Context) {
    }

    fun stopAllRemoteView(mContext: Context) {
    }
}
