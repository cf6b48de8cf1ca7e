/*
 * Wraps android.util.Log with a fixed default tag. String.valueOf turns a null message into the
 * text "null" before it reaches Log.
 */
package com.ixtatix.platform.media.camera.util;

import android.util.Log;

/** The app's log calls, handed to Android's log. */
public class LogUtil {
    private static final String TAG = "ola";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
