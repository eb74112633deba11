/*
 * Writes the probe's messages to the Android info log under one tag.
 */
package com.uc.pa.impl;

import android.util.Log;

/**
 * The probe's log output.
 */
final class Utils {
    private static final String TAG = "PA";

    private Utils() {
    }

    static void log(String text) {
        Log.i(TAG, text);
    }
}
