// Stands in for ToastUtils (com.hjq.toast), a toast helper over android.widget.Toast: one toast at a
// time, in the style or the layout set, shown on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application app;
    private static IToastStyle style;
    private static IToastInterceptor interceptor = new ToastInterceptor();
    private static int layoutId;
    private static int gravity, xOffset, yOffset;
    private static Toast last;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle toastStyle) {
        app = application;
        style = toastStyle;
        gravity = toastStyle.getGravity();
    }

    public static void setToastInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    /** Later toasts use this layout; the text goes into its android:id/message or first TextView. */
    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast toast = new Toast(app);
        if (interceptor != null && interceptor.intercept(toast, text)) return;
        View view = layoutId != 0 ? LayoutInflater.from(app).inflate(layoutId, null) : style.createView(app);
        TextView message = view.findViewById(android.R.id.message);
        if (message == null) message = firstText(view);
        if (message != null) message.setText(text);
        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (last != null) last.cancel();
        last = toast;
        toast.show();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = firstText(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
