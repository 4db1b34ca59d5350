/*
 * Gates debug and error output to Android's Log on one shared level.
 */
package com.solvetec.eid.utils;

import android.util.Log;

/**
 * The channel log: level 0 off, 1 on.
 */
public class TMKeyLog {
    /**
     * Volatile, so a level set on one thread is seen when another thread logs; any value above 0
     * enables output.
     */
    private static volatile int level = 0;

    public static void setOutputLogLevel(int outputLevel) {
        level = outputLevel;
    }

    public static void d(String tag, String msg) {
        if (level > 0) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level > 0) {
            Log.e(tag, msg);
        }
    }
}
