// Stand-in for the wheel view library's item formatter (not served by any registry).
package com.github.gzuliyujiang.wheelview.contract;

public interface WheelFormatter {
    String formatItem(Object item);
}
