package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of the app. When its selected state changes it can switch bold text, its visibility
 * (hidden when selected, or with the "2" variant shown when selected) and its background
 * (imgResource when selected, imgResourceNormal otherwise).
 */
public class TextViewApp extends AppCompatTextView {
    private boolean boldBySelected;
    private boolean visibilityBySelected;
    private boolean visibilityBySelected2;
    private boolean setBgBySelected;
    private int imgResource;
    private int imgResourceNormal;

    public TextViewApp(Context context) {
        super(context);
    }

    public TextViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (boldBySelected) {
            getPaint().setFakeBoldText(selected);
            invalidate();
        }
        if (visibilityBySelected) {
            setVisibility(selected ? INVISIBLE : VISIBLE);
        }
        if (visibilityBySelected2) {
            setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        if (setBgBySelected) {
            setBackgroundResource(selected ? imgResource : imgResourceNormal);
        }
    }

    public boolean getBoldBySelected() {
        return boldBySelected;
    }

    public void setBoldBySelected(boolean boldBySelected) {
        this.boldBySelected = boldBySelected;
    }

    public boolean getVisibilityBySelected() {
        return visibilityBySelected;
    }

    public void setVisibilityBySelected(boolean visibilityBySelected) {
        this.visibilityBySelected = visibilityBySelected;
    }

    public boolean getVisibilityBySelected2() {
        return visibilityBySelected2;
    }

    public void setVisibilityBySelected2(boolean visibilityBySelected2) {
        this.visibilityBySelected2 = visibilityBySelected2;
    }

    public boolean isSetBgBySelected() {
        return setBgBySelected;
    }

    public void setSetBgBySelected(boolean setBgBySelected) {
        this.setBgBySelected = setBgBySelected;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public int getImgResourceNormal() {
        return imgResourceNormal;
    }

    public void setImgResourceNormal(int imgResourceNormal) {
        this.imgResourceNormal = imgResourceNormal;
    }
}
