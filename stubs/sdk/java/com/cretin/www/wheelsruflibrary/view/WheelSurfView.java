// Stand-in for WheelSurfView (com.cretin.www.wheelsruflibrary): a prize wheel of coloured sectors with texts and icons, a go button in the middle, spun to a given sector.
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

public class WheelSurfView extends FrameLayout {
    private final WheelView wheelView;
    private final ImageView goImg;
    private Builder config = new Builder();
    private RotateListener rotateListener;
    private boolean rotating;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        goImg.setId(dravadex.hzy.app.R.id.wheel_go_img);
        addView(goImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        goImg.setOnClickListener(v -> {
            if (rotateListener != null && !rotating) {
                rotateListener.rotateBefore(goImg);
            }
        });
    }

    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        float angle = source.isEmpty() ? 0f : 360f / source.size();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            Matrix matrix = new Matrix();
            matrix.postRotate(angle * i);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    public void setConfig(Builder builder) {
        config = builder;
        if (builder.mGoImgRes != 0) {
            goImg.setImageResource(builder.mGoImgRes);
        }
        if (builder.mHuanImgRes != 0) {
            setBackgroundResource(builder.mHuanImgRes);
        }
        wheelView.invalidate();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /** Spins a few turns and stops with sector {@code position} (1-based) under the pointer at the top. */
    public void startRotate(final int position) {
        int count = Math.max(1, config.mTypeNum);
        float sector = 360f / count;
        float current = wheelView.getRotation() % 360f;
        float target = 360f * 5 + (360f - (position - 1) * sector - sector / 2) - current;
        ValueAnimator animator = ValueAnimator.ofFloat(current, current + target);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            wheelView.setRotation((Float) animation.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.rotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (rotateListener != null) {
                    String des = config.mDeses != null && position - 1 < config.mDeses.length
                            ? config.mDeses[position - 1] : "";
                    rotateListener.rotateEnd(position, des);
                }
            }
        });
        rotating = true;
        animator.start();
    }

    private class WheelView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = config.mTypeNum;
            if (count <= 0) {
                return;
            }
            float size = Math.min(getWidth(), getHeight());
            float radius = size / 2 * 0.9f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sector = 360f / count;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(config.mTextSize);
            for (int i = 0; i < count; i++) {
                float start = -90f + i * sector;
                paint.setColor(config.mColors != null && i < config.mColors.length && config.mColors[i] != null
                        ? config.mColors[i] : (i % 2 == 0 ? 0xFFFFDECC : 0xFFFBC6A9));
                canvas.drawArc(oval, start, sector, true, paint);
                double middle = Math.toRadians(start + sector / 2);
                float tx = cx + (float) (Math.cos(middle) * radius * 0.75);
                float ty = cy + (float) (Math.sin(middle) * radius * 0.75);
                if (config.mDeses != null && i < config.mDeses.length) {
                    paint.setColor(config.mTextColor);
                    canvas.drawText(config.mDeses[i], tx, ty, paint);
                }
                if (config.mIcons != null && i < config.mIcons.size()) {
                    Bitmap icon = config.mIcons.get(i);
                    float ix = cx + (float) (Math.cos(middle) * radius * 0.5);
                    float iy = cy + (float) (Math.sin(middle) * radius * 0.5);
                    float half = radius / 8;
                    canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), null);
                }
            }
        }
    }

    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType;
        int mTypeNum;
        int mTextColor = 0xFF333333;
        int mTextSize = 36;
        int mGoImgRes;
        int mHuanImgRes;

        public Builder setmColors(Integer[] mColors) {
            this.mColors = mColors;
            return this;
        }

        public Builder setmDeses(String[] mDeses) {
            this.mDeses = mDeses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        /**
         * The type is stored but never read in this stub, so every wheel is drawn from colours,
         * texts and icons, whereas the library switches between drawing modes by this type.
         */
        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder setmTextColor(int mTextColor) {
            this.mTextColor = mTextColor;
            return this;
        }

        public Builder setmTextSize(int mTextSize) {
            this.mTextSize = mTextSize;
            return this;
        }

        public Builder setmGoImgRes(int mGoImgRes) {
            this.mGoImgRes = mGoImgRes;
            return this;
        }

        public Builder setmHuanImgRes(int mHuanImgRes) {
            this.mHuanImgRes = mHuanImgRes;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
