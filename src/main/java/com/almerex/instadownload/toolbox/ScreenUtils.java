package com.almerex.instadownload.toolbox;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * The width of the activity's display in pixels.
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
