// Stands in for ToastUtils' black style (com.hjq.toast.style.ToastBlackStyle): white text on a dark
// rounded box, centred.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.IToastStyle;

public class ToastBlackStyle implements IToastStyle {
    private final float density;

    public ToastBlackStyle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View createView(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        int pad = (int) (12 * density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        text.setBackground(bg);
        return text;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
