// Stand-in for the wheel picker library's time dialog (not served under these names).
package f.a.a.b;

import android.app.Activity;
import android.app.AlertDialog;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import f.a.a.b.h.k_2;

public class g_2 extends AlertDialog {
    private final TimeWheelLayout wheelLayout;
    private k_2 listener;

    public g_2(Activity activity) {
        super(activity);
        wheelLayout = new TimeWheelLayout(activity);
        setView(wheelLayout);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.a(wheelLayout.hourWheel.getValue(), wheelLayout.minuteWheel.getValue(),
                        wheelLayout.secondWheel.getValue());
            }
        });
    }

    public TimeWheelLayout B() {
        return wheelLayout;
    }

    public void C(k_2 listener) {
        this.listener = listener;
    }
}
