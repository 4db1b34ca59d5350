/*
 * Writes debug and info lines to logcat only while enabled, and setEnabled switches both logging
 * and the tag at run time.
 */
package cn.telvotec.mobile.opensdk.core.common;

import android.util.Log;

/**
 * The SDK's log, written to logcat under one tag while enabled.
 */
public class Logger {
    /**
     * Volatile, so a change made on one thread is seen by logging on others; logging is off by
     * default.
     */
    private static volatile boolean enabled = false;
    private static volatile String tag = "eID";

    public static void setEnabled(boolean on, String logTag) {
        enabled = on;
        tag = logTag;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void dump(String name, byte[] data) {
        log(name + " = " + ApduUtils.bytesToHex(data));
    }

    public static void logBytes(String name, byte[] data) {
        dump(name, data);
    }

    public static void logValue(String name, long value) {
        // Hex is lowercase and unpadded, so 0xE0130005L logs as "0xe0130005".
        log(name + " = 0x" + Long.toHexString(value));
    }
}
