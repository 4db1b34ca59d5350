/*
 * Shows a small popup menu with four text options. Tapping one records its index in type, reports
 * it to the listener if one is set, and closes the popup. showAsDropDown is overridden so that, on
 * API 24 and above, the popup stretches from below the anchor to the bottom of the screen.
 */
package com.vellazo.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.util.AppUtil;

public class popwindow extends PopupWindow {

    /**
     * Last chosen option: 0 topping, 1 maillist, 2 delete, 3 cancel; it starts at 0 before any
     * tap.
     */
    int type = 0;
    TestDataListener mTestDataListener;

    public popwindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_nameholder, null);
        setContentView(contentView);
        setWidth(AppUtil.dip2px(context, 120.0F));
        setHeight(AppUtil.dip2px(context, 160.0F));
        // Focusable, with a background drawable and outside touches enabled, so a touch outside
        // the popup closes it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        TextView topping = contentView.findViewById(R.id.dialog_cardbox_topping);
        TextView maillist = contentView.findViewById(R.id.dialog_cardbox_maillist);
        TextView delete = contentView.findViewById(R.id.dialog_cardbox_delete);
        TextView cancel = contentView.findViewById(R.id.dialog_cardbox_cancel);
        // The listener may be unset, so every option checks for null and still dismisses.
        topping.setOnClickListener(v -> {
            type = 0;
            if (mTestDataListener != null) {
                mTestDataListener.getTestData(type);
            }
            dismiss();
        });
        maillist.setOnClickListener(v -> {
            type = 1;
            if (mTestDataListener != null) {
                mTestDataListener.getTestData(type);
            }
            dismiss();
        });
        delete.setOnClickListener(v -> {
            type = 2;
            if (mTestDataListener != null) {
                mTestDataListener.getTestData(type);
            }
            dismiss();

        });
        cancel.setOnClickListener(v -> {
            type = 3;
            if (mTestDataListener != null) {
                mTestDataListener.getTestData(type);
            }
            dismiss();
        });


    }

    public interface TestDataListener {
        void getTestData(int type);
    }

    public void setTestClickaListener(TestDataListener testClickaListener) {
        this.mTestDataListener = testClickaListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        //设置PopupWindow的高度为锚点下方到屏幕底部的距离
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is screen height minus the anchor's visible bottom edge, e.g. 1920 - 400 =
            // 1520 pixels. This replaces the 160dp height set in the constructor, which stays in
            // effect below API 24.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }


}
