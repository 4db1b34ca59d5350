// Stands in for UMeng's UMConfigure (analytics set-up): the served SDK's classes lack stack map frames and do not load on a JVM.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized, logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
        if (logEnabled) Log.i("UMConfigure", "init, device type " + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Whether custom events are collected; they are from the start here. */
    public static void setProcessEvent(boolean enabled) {
    }
}
