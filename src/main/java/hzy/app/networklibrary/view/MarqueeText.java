package hzy.app.networklibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line text that scrolls sideways for ever when it is longer than its width, without
 * needing focus.
 */
public class MarqueeText extends TextViewApp {
    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
