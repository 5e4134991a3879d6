package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import dravadex.hzy.app.R;

/**
 * A settings row: title on the left, content (or its hint in grey) on the right.
 */
public class LayoutTextWithContent extends LinearLayout {
    private final TextViewApp titleText;
    private final TextViewApp contentText;

    public LayoutTextWithContent(Context context) {
        this(context, null);
    }

    public LayoutTextWithContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 3);

        titleText = new TextViewApp(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.parseColor("#333333"));
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentText = new TextViewApp(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setHintTextColor(Color.parseColor("#999999"));
        contentText.setGravity(Gravity.END);
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent);
        titleText.setText(a.getString(R.styleable.LayoutTextWithContent_titleStr));
        contentText.setHint(a.getString(R.styleable.LayoutTextWithContent_contentHint));
        a.recycle();
    }

    public void setContentHint(String hint) {
        contentText.setHint(hint);
    }

    public void setContentStr(String str) {
        contentText.setText(str);
    }

    /**
     * TextWatcher for an input field: with isTrimSpace, spaces typed into the field are removed.
     */
    public static class LayoutTextWatch implements TextWatcher {
        private final EditText editText;
        private final boolean isTrimSpace;

        public LayoutTextWatch(EditText editText, boolean isTrimSpace) {
            this.editText = editText;
            this.isTrimSpace = isTrimSpace;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable text = editText.getText();
            if (!isTrimSpace || text == null) {
                return;
            }
            for (int i = text.length() - 1; i >= 0; i--) {
                if (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                    text.delete(i, i + 1);
                }
            }
        }
    }
}
