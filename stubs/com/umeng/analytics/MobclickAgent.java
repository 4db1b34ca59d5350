// Stands in for UMeng's MobclickAgent (analytics events): events are written to the log once UMConfigure is initialised.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setDebugMode(boolean debug) {
        UMConfigure.setLogEnabled(debug);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (UMConfigure.isInit()) Log.i("MobclickAgent", eventId + " " + map + " (pages: " + pageMode + ")");
    }
}
