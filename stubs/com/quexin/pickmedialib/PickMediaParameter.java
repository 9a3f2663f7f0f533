// Stand-in for the pickmedialib library (not served by any registry): what to pick.
package com.quexin.pickmedialib;

public class PickMediaParameter {
    String type = "*/*";
    int maxCount = 1;

    public PickMediaParameter image() {
        type = "image/*";
        return this;
    }

    public PickMediaParameter maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
