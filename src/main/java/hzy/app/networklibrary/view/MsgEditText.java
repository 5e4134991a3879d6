package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EditText of an input dialog: the back key pressed while it has the keyboard posts a
 * BackPressedEvent, so the dialog can close together with the keyboard.
 */
public class MsgEditText extends EditTextApp {
    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(new BackPressedEvent());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public static class BackPressedEvent {
    }
}
