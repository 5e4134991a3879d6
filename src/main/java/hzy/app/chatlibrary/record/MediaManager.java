/*
 * Plays one remote voice clip at a time through a single MediaPlayer. The player is created on the
 * first playSound and reset for each later clip. Playback starts in the prepared callback after
 * prepareAsync, and every event goes to the current MediaListener. pause stops a playing clip or
 * resets an idle or preparing player. release frees the player until the next playSound.
 */
package hzy.app.chatlibrary.record;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

public class MediaManager {

    /**
     * Every method defaults to nothing, so a listener overrides only the events it needs.
     */
    public interface MediaListener {
        default void onError(MediaPlayer mp, int what, int extra) {
        }

        default void onPrepared() {
        }

        default void onBufferingUpdateListener(int percent) {
        }

        default void onCompletion() {
        }
    }

    private MediaPlayer mPlayer;
    private MediaListener mListener;

    public MediaManager(MediaListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole listener, not just its prepared callback.
     */
    public void setOnPreparedListener(MediaListener listener) {
        mListener = listener;
    }

    public void playSound(String url) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            mPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (mListener != null) mListener.onPrepared();
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                if (mListener != null) mListener.onError(mp, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion callback.
                return true;
            });
            mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (mListener != null) mListener.onBufferingUpdateListener(percent);
            });
            mPlayer.setOnCompletionListener(mp -> {
                if (mListener != null) mListener.onCompletion();
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source leaves the player reset and is reported as MEDIA_ERROR_UNKNOWN with
            // extra 0.
            mPlayer.reset();
            if (mListener != null) mListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        } else if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
