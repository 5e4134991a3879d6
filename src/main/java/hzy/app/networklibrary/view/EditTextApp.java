/*
 * AppCompatEditText subclass that only declares getText as non-null for callers such as Kotlin
 * code, returning the same value as the superclass.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText of the app.
 */
public class EditTextApp extends AppCompatEditText {
    public EditTextApp(Context context) {
        super(context);
    }

    public EditTextApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @androidx.annotation.NonNull
    @Override
    public Editable getText() {
        return super.getText();
    }
}
