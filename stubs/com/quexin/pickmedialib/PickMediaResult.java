// Stand-in for the pickmedialib library (not served by any registry): what was picked.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {
    public static class Media {
        public final String path;

        Media(String path) {
            this.path = path;
        }
    }

    private final ArrayList<Media> resultData = new ArrayList<>();

    public boolean isSuccess() {
        return !resultData.isEmpty();
    }

    public ArrayList<Media> getResultData() {
        return resultData;
    }
}
