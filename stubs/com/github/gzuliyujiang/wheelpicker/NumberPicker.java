// Stand-in for the wheel picker library's number dialog (not served by any registry), handing on
// to android.widget.NumberPicker.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

/**
 * A dialog showing a title above one android.widget.NumberPicker wheel, where position i shows min
 * + i * step; setRange and setFormatter rebuild the wheel's labels, and getWheelLayout and
 * getWheelView return the same wheel.
 */
public class NumberPicker extends AlertDialog {
    public interface OnNumberSelectedListener {
        void onNumberSelected(int position, Number item);
    }

    /** The wheel: position i stands for min + i * step. */
    public static class NumberWheel extends android.widget.NumberPicker {
        private int min;
        private int step = 1;
        private WheelFormatter formatter;

        NumberWheel(Activity activity) {
            super(activity);
        }

        public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
            setOnValueChangedListener((picker, oldValue, position) -> listener.onNumberSelected(position, min + position * step));
        }

        public String formatItem(int position) {
            int item = min + position * step;
            return formatter == null ? String.valueOf(item) : formatter.formatItem(item);
        }

        void showItems() {
            String[] items = new String[getMaxValue() + 1];
            for (int i = 0; i < items.length; i++) items[i] = formatItem(i);
            setDisplayedValues(items);
        }
    }

    private final TextView titleView;
    private final NumberWheel wheel;

    public NumberPicker(Activity activity) {
        super(activity);
        titleView = new TextView(activity);
        wheel = new NumberWheel(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(wheel);
        setView(layout);
    }

    public NumberWheel getWheelLayout() {
        return wheel;
    }

    public NumberWheel getWheelView() {
        return wheel;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setFormatter(WheelFormatter formatter) {
        wheel.formatter = formatter;
        wheel.showItems();
    }

    public void setRange(int min, int max, int step) {
        wheel.min = min;
        wheel.step = step;
        wheel.setDisplayedValues(null);
        wheel.setMaxValue((max - min) / step);
        wheel.showItems();
    }

    public void setDefaultValue(int value) {
        wheel.setValue((value - wheel.min) / wheel.step);
    }
}
