// Stand-in for WheelSurfView's RotateListener: before, during and after a spin.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);
}
