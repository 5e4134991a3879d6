package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Avatar image. Its shape comes from the loader that fills it: setCircleImageUrl crops a circle,
 * setImageURLRound rounds the corners.
 */
public class CircleImageView extends ImageViewApp {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
