/*
 * Wraps android.util.Log.e and Log.d, using the tag "LogUtil" when none is given and passing msg
 * through String.valueOf.
 */
package com.solranex.refractoryexperts.util;

import android.util.Log;

/**
 * Log wrapper; null messages are logged as "null".
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
