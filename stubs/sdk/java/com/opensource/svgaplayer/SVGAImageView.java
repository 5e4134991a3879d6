// Stand-in for SVGAPlayer's SVGAImageView (a fork with setPause): steps through an entity's frames on a ValueAnimator, reporting each step, repeat and finish to its SVGACallback.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGADrawable svgaDrawable;
    private SVGACallback callback;
    private ValueAnimator animator;
    private int loops;
    private boolean pause;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        if (svgaDrawable != null) {
            if (pause) {
                svgaDrawable.pause();
            } else {
                svgaDrawable.resume();
            }
        }
    }

    public SVGADrawable getSVGADrawable() {
        return svgaDrawable;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        svgaDrawable = videoItem == null ? null : new SVGADrawable(videoItem);
        setPause(pause);
        setImageDrawable(svgaDrawable);
    }

    public void startAnimation() {
        stepToFrame(0, true);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        stopAnimation(false);
        if (svgaDrawable == null) {
            return;
        }
        final int frames = Math.max(1, svgaDrawable.getVideoItem().getFrames());
        final int start = Math.max(0, Math.min(frames - 1, frame));
        svgaDrawable.setCurrentFrame(start);
        if (!andPlay) {
            return;
        }
        // Only frame numbers advance here, since SVGADrawable draws nothing. With the parser's
        // fixed 40 frames at 20 fps, a play from frame 0 runs 40 × 1000 / 20 = 2000 ms per loop.
        animator = ValueAnimator.ofInt(start, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, (frames - start) * 1000L / Math.max(1, svgaDrawable.getVideoItem().getFPS())));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(animation -> {
            int current = (Integer) animation.getAnimatedValue();
            svgaDrawable.setCurrentFrame(current);
            if (callback != null) {
                callback.onStep(current, (current + 1) / (double) frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (clearsAfterStop && svgaDrawable != null) {
                    svgaDrawable.setCleared(true);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
        if (svgaDrawable != null) {
            svgaDrawable.setCleared(clear);
        }
    }

    public void clear() {
        stopAnimation(true);
        svgaDrawable = null;
        setImageDrawable(null);
    }
}
