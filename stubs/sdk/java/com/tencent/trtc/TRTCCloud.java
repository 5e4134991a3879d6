// Stand-in for Tencent TRTC's TRTCCloud (voice rooms): no audio is sent or heard; entering and leaving a room report back to the listener.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;


public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private int role = TRTCCloudDef.TRTCRoleAudience;
    private boolean localAudio;
    private boolean localAudioMuted;
    private int audioPlayoutVolume = 100;
    private int audioCaptureVolume = 100;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.audioEffectManager.stopAllMusic();
        }
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores scene and never contacts a server, so onEnterRoom always reports success
     * with the elapsed milliseconds (at least 1); TRTC reports a negative code when entry fails.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.role = params.role;
        long start = System.currentTimeMillis();
        handler.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
            }
        });
    }

    public void exitRoom() {
        boolean wasIn = params != null;
        params = null;
        localAudio = false;
        audioEffectManager.stopAllMusic();
        if (wasIn) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    public boolean isInRoom() {
        return params != null;
    }

    public void switchRole(int role) {
        this.role = role;
        handler.post(() -> {
            if (listener != null) {
                listener.onSwitchRole(0, "");
            }
        });
    }

    public int getRole() {
        return role;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public boolean isLocalAudioStarted() {
        return localAudio;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return audioCaptureVolume;
    }

    /**
     * No onUserVoiceVolume callback ever follows in this stub, unlike TRTC, which then reports
     * volumes every intervalMs.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
