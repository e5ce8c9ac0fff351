/*
 * Thin wrappers over android.util.Log. Every method except the two-argument d logs under the fixed
 * tag DJ, so filtering on that tag shows them.
 */
package com.dj.tools.utils;

import android.util.Log;

public class DJ_Log {
    public static final String TAG = "DJ";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
