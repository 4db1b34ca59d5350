/*
 * Forwards put and get to SPUtil, keeping the application context so callers need not pass one and
 * no activity is held.
 */
package com.vellazo.util;

import android.content.Context;

/**
 * Session values (token, user_phoneNum), kept in SPUtil's file.
 */
public class SharedPreferencesUtil {
    private final Context context;

    public SharedPreferencesUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void put(String key, Object value) {
        SPUtil.put(context, key, value);
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        return SPUtil.get(context, key, defaultValue);
    }
}
