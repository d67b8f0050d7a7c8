/*
 * Sends info and debug messages to Logcat under the caller's tag.
 */
package com.sg.zalvalix.utils.log;

import android.util.Log;

/** Thin wrapper around android.util.Log. */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
