// Stand-in for TRTC's TXAudioEffectManager: music "plays" silently on a clock, reporting start, progress each second and completion to its TXMusicPlayObserver.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    public static final long DEFAULT_DURATION_MS = 60_000;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Track> tracks = new HashMap<>();

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final class Track implements Runnable {
        final int id;
        final long duration;
        long position;
        long resumedAt;
        boolean paused;

        Track(int id, long start, long duration) {
            this.id = id;
            this.position = start;
            this.duration = duration;
        }

        long now() {
            return paused ? position : Math.min(duration, position + SystemClock.uptimeMillis() - resumedAt);
        }

        void play() {
            resumedAt = SystemClock.uptimeMillis();
            paused = false;
            handler.postDelayed(this, TICK_MS);
        }

        void pause() {
            position = now();
            paused = true;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long current = now();
            TXMusicPlayObserver observer = observers.get(id);
            if (current >= duration) {
                tracks.remove(id);
                if (observer != null) {
                    observer.onPlayProgress(id, duration, duration);
                    observer.onComplete(id, 0);
                }
                return;
            }
            if (observer != null) {
                observer.onPlayProgress(id, current, duration);
            }
            handler.postDelayed(this, TICK_MS);
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    /**
     * In this stub the file at path is never read and loopCount is ignored, so nothing is heard
     * and the track simply ends at endTimeMS (or at 60 seconds when endTimeMS is not past
     * startTimeMS); TRTC plays the file itself.
     */
    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        long end = param.endTimeMS > param.startTimeMS ? param.endTimeMS : DEFAULT_DURATION_MS;
        Track track = new Track(param.id, param.startTimeMS, end);
        tracks.put(param.id, track);
        track.play();
        handler.post(() -> {
            TXMusicPlayObserver observer = observers.get(param.id);
            if (observer != null && tracks.get(param.id) == track) {
                observer.onStart(param.id, 0);
            }
        });
        return true;
    }

    public void stopPlayMusic(int id) {
        Track track = tracks.remove(id);
        if (track != null) {
            handler.removeCallbacks(track);
        }
    }

    public void stopAllMusic() {
        for (Track track : tracks.values()) {
            handler.removeCallbacks(track);
        }
        tracks.clear();
    }

    public void pausePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track != null && !track.paused) {
            track.pause();
        }
    }

    public void resumePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track != null && track.paused) {
            track.play();
        }
    }

    public void seekMusicToPosInMS(int id, int pts) {
        Track track = tracks.get(id);
        if (track != null) {
            boolean paused = track.paused;
            track.pause();
            track.position = Math.max(0, Math.min(track.duration, pts));
            if (!paused) {
                track.play();
            }
        }
    }

    public long getMusicCurrentPosInMS(int id) {
        Track track = tracks.get(id);
        return track == null ? -1 : track.now();
    }

    /**
     * Every path gives the same fixed 60-second value in this stub, unlike TRTC, which reports the
     * file's real length.
     */
    public long getMusicDurationInMS(String path) {
        return DEFAULT_DURATION_MS;
    }

    /**
     * The volume is ignored in this stub, unlike TRTC, which applies it.
     */
    public void setMusicPlayoutVolume(int id, int volume) {
    }

    public void setMusicPublishVolume(int id, int volume) {
    }
}
