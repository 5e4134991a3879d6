/*
 * AppCompatImageView with two flags, both false by default, that make setSelected also set
 * visibility and alpha. A flag acts only from the next setSelected call, not on the current state.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView of the app. When its selected state changes it can show itself only while selected
 * and dim itself (half alpha) while not selected.
 */
public class ImageViewApp extends AppCompatImageView {
    private boolean visibilityBySelected;
    private boolean setAlphaBySelected;

    public ImageViewApp(Context context) {
        super(context);
    }

    public ImageViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected already reports the new state when the flags are
        // applied.
        super.setSelected(selected);
        if (visibilityBySelected) {
            // INVISIBLE keeps the view's space, so neighbours do not shift when selection changes.
            setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        if (setAlphaBySelected) {
            setAlpha(selected ? 1f : 0.5f);
        }
    }

    public boolean getVisibilityBySelected() {
        return visibilityBySelected;
    }

    public void setVisibilityBySelected(boolean visibilityBySelected) {
        this.visibilityBySelected = visibilityBySelected;
    }

    public boolean isSetAlphaBySelected() {
        return setAlphaBySelected;
    }

    public void setSetAlphaBySelected(boolean setAlphaBySelected) {
        this.setAlphaBySelected = setAlphaBySelected;
    }
}
