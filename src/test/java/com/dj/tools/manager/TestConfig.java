package com.dj.tools.manager;

import android.content.Context;

/**
 * Test helper: overrides values of the shipped config for one test.
 */
public class TestConfig {
    public static void set(Context context, String key, String value) {
        DJ_Utils.config(context).setProperty(key, value);
    }

    public static void reset() {
        DJ_Utils.sConfig = null;
    }
}
