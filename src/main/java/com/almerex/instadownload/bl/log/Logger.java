/*
 * Routes debug and error messages to Android's Log behind one static flag. The flag starts false,
 * so nothing is written until initialize(true) runs, and errors always use TAG.
 */
package com.almerex.instadownload.bl.log;

import android.util.Log;

public class Logger {
    public static final String TAG = "CQ2Log";
    private static boolean active;

    public static void initialize(boolean active) {
        Logger.active = active;
    }

    public static void logMessage(String msg) {
        logMessage(TAG, msg);
    }

    public static void logMessage(String tag, String msg) {
        if (active) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String msg, Throwable t) {
        if (active) {
            Log.e(TAG, msg, t);
        }
    }
}
