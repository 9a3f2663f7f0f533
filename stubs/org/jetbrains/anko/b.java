// Stand-in for Anko's text-appearance helper (Anko is not served by any registry).
package org.jetbrains.anko;

import android.widget.TextView;

public class b {
    public static void a(TextView textView, int style) {
        textView.setTextAppearance(style);
    }
}
