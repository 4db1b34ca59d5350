// Stands in for XToast (com.hjq.xtoast), a toast with a custom layout bound to an activity: here an
// android.widget.Toast holding the layout, taken down after the given duration.
package com.hjq.xtoast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class XToast<X extends XToast<?>> {
    private final Activity activity;
    private final Toast toast;
    private View view;
    private int duration;

    public XToast(Activity activity) {
        this.activity = activity;
        toast = new Toast(activity);
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    /** In milliseconds. */
    public X setDuration(int duration) {
        this.duration = duration;
        return self();
    }

    public X setView(int layoutId) {
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        toast.setView(view);
        return self();
    }

    public X setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
        return self();
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return self();
    }

    public void show() {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        if (duration > 0) new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
