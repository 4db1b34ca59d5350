package com.vellazo.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vellazo.app.YiZhengApplication;

/** A toast shown for the given number of milliseconds, from anywhere in the app. */
public class SDToast {

    public static void showToast(String text, int duration) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            final Toast toast = Toast.makeText(YiZhengApplication.getinstance(), text, Toast.LENGTH_LONG);
            toast.show();
            handler.postDelayed(toast::cancel, duration);
        });
    }
}
