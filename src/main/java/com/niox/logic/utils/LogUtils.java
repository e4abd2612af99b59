/*
 * A single shared instance whose d passes tag and message unchanged to Android's Log.d.
 */
package com.niox.logic.utils;

import android.util.Log;

/**
 * The app's one logger.
 */
public class LogUtils {

    private static final LogUtils log = new LogUtils();

    public static LogUtils getLog() {
        return log;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
