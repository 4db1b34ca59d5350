package com.vellazo.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vellazo.app.YiZhengApplication;

/** A toast shown for the given number of milliseconds, from anywhere in the app. */
public class SDToast {

    public static void showToast(String text, int duration) {
        final Toast toast = Toast.makeText(YiZhengApplication.getinstance(), text, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
