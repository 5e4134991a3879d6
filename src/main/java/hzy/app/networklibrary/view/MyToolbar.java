package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar whose children start at its edges (no content insets), for headers laid out by hand.
 */
public class MyToolbar extends Toolbar {
    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentInsetsAbsolute(0, 0);
    }
}
