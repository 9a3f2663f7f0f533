// Stand-in for the wheel picker library's time dialog (not served by any registry).
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

/**
 * An AlertDialog around hour, minute and second wheels whose positive button passes their values
 * to any set listener.
 */
public class TimePicker extends AlertDialog {
    private final TimeWheelLayout wheelLayout;
    private OnTimePickedListener listener;

    public TimePicker(Activity activity) {
        super(activity);
        wheelLayout = new TimeWheelLayout(activity);
        setView(wheelLayout);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.onTimePicked(wheelLayout.hourWheel.getValue(), wheelLayout.minuteWheel.getValue(),
                        wheelLayout.secondWheel.getValue());
            }
        });
    }

    public TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }
}
