/*
 * Builds a bottom dialog with a bar of 取消, the title and 确定 above a NumberPicker whose entries are
 * the given strings. The constructor creates every view and wires the two buttons. show() then
 * displays the dialog and stretches its window across the bottom of the screen. Confirming closes
 * the dialog and passes the wheel's index and string to the listener, while 取消 only closes it.
 */
package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom dialog with a title, 取消 / 确定 and a wheel of options; 确定 hands the chosen option to
 * the OnOptionsSelectListener.
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker wheel;

    public interface OnOptionsSelectListener {
        /**
         * From this class, options2 and options3 are always 0, since the wheel has a single
         * column.
         */
        void onOptionsSelect(int options1, int options2, int options3, View v, String optionStr);
    }

    public OptionsPickerView(Context context, String title, final List<String> options, int selectOption,
                             final OnOptionsSelectListener listener, boolean isOutSideCancel) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isOutSideCancel);
        float density = context.getResources().getDisplayMetrics().density;
        // Sixteen density-independent pixels converted to pixels, e.g. 24 at a density of 1.5;
        // used as the padding of every text in the bar.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        TextView cancel = button(context, "取消", Color.parseColor("#999999"), padding);
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView titleText = button(context, title, Color.parseColor("#333333"), padding);
        bar.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView confirm = button(context, "确定", Color.parseColor("#7B5CFF"), padding);
        bar.addView(confirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar);

        wheel = new NumberPicker(context);
        // Stops the picker's inner text field from taking focus, so entries are chosen by
        // scrolling rather than by typing.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setDisplayedValues(options.toArray(new String[0]));
        wheel.setMinValue(0);
        // Clamped so an empty list still gives a range of 0 to 0 instead of a maximum below the
        // minimum.
        wheel.setMaxValue(Math.max(0, options.size() - 1));
        // Keeps the start index in range: 7 with five options gives 4, and -3 gives 0.
        wheel.setValue(Math.max(0, Math.min(selectOption, options.size() - 1)));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            int position = wheel.getValue();
            // Guards the empty-list case, where the wheel reads 0 but there is no option to
            // return.
            if (listener != null && position < options.size()) {
                listener.onOptionsSelect(position, 0, 0, v, options.get(position));
            }
        });
    }

    /**
     * A plain text view with 16sp text and equal padding on all sides; it is also used for the
     * title, which gets no click listener.
     */
    private static TextView button(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the shown window to the bottom edge at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
