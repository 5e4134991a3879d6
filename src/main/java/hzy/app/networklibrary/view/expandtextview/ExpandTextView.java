package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import hzy.app.networklibrary.view.TextViewApp;

/**
 * Text that shows at most maxLines lines followed by "全文" (expand) when it is longer, and the
 * whole text followed by "收起" (collapse) when expanded. Tapping either switches the state and
 * calls the button listener. The width for the line count is given by initWidth, as rows are
 * bound before they are measured.
 */
public class ExpandTextView extends TextViewApp {
    private static final String EXPAND = "全文";
    private static final String CLOSE = "收起";
    private int maxLinesClose = 3;
    // Left without initializers so a value given while the parent constructor runs is kept.
    private int maxLinesFromParent;
    private boolean hasMaxLinesFromParent;
    private int textWidth;
    private CharSequence content = "";
    private View.OnClickListener mButtonClickListener;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (hasMaxLinesFromParent) {
            maxLinesClose = maxLinesFromParent;
        }
    }

    public void initWidth(int width) {
        textWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        maxLinesClose = maxLines;
        maxLinesFromParent = maxLines;
        hasMaxLinesFromParent = true;
    }

    public void setmButtonClickListener(View.OnClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setExpandText(CharSequence text) {
        content = text == null ? "" : text;
        if (layoutOf(content).getLineCount() <= maxLinesClose) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content).append(" ");
        appendButton(builder, CLOSE, false);
        setText(builder);
    }

    public void setCloseText(CharSequence text) {
        content = text == null ? "" : text;
        Layout layout = layoutOf(content);
        if (layout.getLineCount() <= maxLinesClose) {
            setText(content);
            return;
        }
        String suffix = "..." + EXPAND;
        int end = layout.getLineEnd(maxLinesClose - 1);
        TextPaint paint = getPaint();
        float room = width() - layout.getLineWidth(maxLinesClose - 1);
        int start = layout.getLineStart(maxLinesClose - 1);
        while (end > start && (room < paint.measureText(suffix) || content.charAt(end - 1) == '\n')) {
            room += paint.measureText(content, end - 1, end);
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content.subSequence(0, end)).append("...");
        appendButton(builder, EXPAND, true);
        setText(builder);
    }

    private void appendButton(SpannableStringBuilder builder, String label, final boolean expand) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (expand) {
                    setExpandText(content);
                } else {
                    setCloseText(content);
                }
                if (mButtonClickListener != null) {
                    mButtonClickListener.onClick(ExpandTextView.this);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4FC3F7"));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private int width() {
        int width = textWidth > 0 ? textWidth : getWidth();
        return Math.max(1, width - getPaddingLeft() - getPaddingRight());
    }

    private Layout layoutOf(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width())
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build();
    }
}
