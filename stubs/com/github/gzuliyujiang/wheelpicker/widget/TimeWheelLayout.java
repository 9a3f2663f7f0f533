// Stand-in for the wheel picker library's hour, minute and second wheels (not served by any
// registry), handing on to android.widget.NumberPicker.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimeWheelLayout extends LinearLayout {
    public final NumberPicker hourWheel;
    public final NumberPicker minuteWheel;
    public final NumberPicker secondWheel;

    public TimeWheelLayout(Context context) {
        super(context);
        hourWheel = wheel(23);
        minuteWheel = wheel(59);
        secondWheel = wheel(59);
    }

    private NumberPicker wheel(int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMaxValue(max);
        addView(wheel);
        return wheel;
    }

    /** 1 shows hours, minutes and seconds; 0 hides the seconds. */
    public void setTimeMode(int mode) {
        secondWheel.setVisibility(mode == 1 ? VISIBLE : GONE);
    }
}
