package com.vellazo.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** A toast shown for the given number of milliseconds, from anywhere in the app. */
public class SDToast {

    public static void showToast(String text, int duration) {
        final Toast toast = Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
