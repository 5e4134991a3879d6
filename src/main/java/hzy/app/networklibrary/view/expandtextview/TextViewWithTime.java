package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import hzy.app.networklibrary.view.TextViewApp;

/**
 * Comment text followed by its time in small grey type: on the last line when it fits there,
 * otherwise on a line of its own. The width is given by initWidth, as rows are bound before they
 * are measured.
 */
public class TextViewWithTime extends TextViewApp {
    private int textWidth;

    public TextViewWithTime(Context context) {
        super(context);
    }

    public TextViewWithTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidth(int width) {
        textWidth = width;
    }

    public void setTextWithTime(CharSequence text, String time) {
        CharSequence body = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(body);
        int width = Math.max(1, (textWidth > 0 ? textWidth : getWidth()) - getPaddingLeft() - getPaddingRight());
        Layout layout = StaticLayout.Builder.obtain(body, 0, body.length(), getPaint(), width).build();
        int timeSize = (int) (getTextSize() * 0.8f);
        float timeWidth = getPaint().measureText("  " + time) * 0.8f;
        int last = layout.getLineCount() - 1;
        builder.append(last >= 0 && layout.getLineWidth(last) + timeWidth > width ? "\n" : "  ");
        int start = builder.length();
        builder.append(time);
        builder.setSpan(new AbsoluteSizeSpan(timeSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
