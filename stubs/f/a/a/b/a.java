// Stand-in for the wheel picker library's number dialog (not served under these names), handing
// on to android.widget.NumberPicker.
package f.a.a.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import f.a.a.c.d.c;

public class a extends AlertDialog {
    public interface OnNumberSelectedListener {
        void onNumberSelected(int position, Number item);
    }

    /** The wheel: position i stands for min + i * step. */
    public static class NumberWheel extends NumberPicker {
        private int min;
        private int step = 1;
        private c formatter;

        NumberWheel(Activity activity) {
            super(activity);
        }

        public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
            setOnValueChangedListener((picker, oldValue, position) -> listener.onNumberSelected(position, min + position * step));
        }

        public String w(int position) {
            int item = min + position * step;
            return formatter == null ? String.valueOf(item) : formatter.a(item);
        }

        void showItems() {
            String[] items = new String[getMaxValue() + 1];
            for (int i = 0; i < items.length; i++) items[i] = w(i);
            setDisplayedValues(items);
        }
    }

    private final TextView titleView;
    private final NumberWheel wheel;

    public a(Activity activity) {
        super(activity);
        titleView = new TextView(activity);
        wheel = new NumberWheel(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(wheel);
        setView(layout);
    }

    public NumberWheel B() {
        return wheel;
    }

    public NumberWheel C() {
        return wheel;
    }

    public TextView x() {
        return titleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void E(c formatter) {
        wheel.formatter = formatter;
        wheel.showItems();
    }

    public void F(int min, int max, int step) {
        wheel.min = min;
        wheel.step = step;
        wheel.setDisplayedValues(null);
        wheel.setMaxValue((max - min) / step);
        wheel.showItems();
    }

    public void D(int value) {
        wheel.setValue((value - wheel.min) / wheel.step);
    }
}
