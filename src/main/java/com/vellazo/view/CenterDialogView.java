/*
 * Wraps a caller's view in a fixed-size dialog: the constructor turns the dp size into pixels and
 * sets the window gravity, while onBackPressed applies the back-key flag on its own.
 */
package com.vellazo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellazo.R;

/**
 * A dialog showing the given view, widthDp by heightDp, in the middle of the screen.
 * isCancelable: a touch outside closes it; isBackCancelable: the back key closes it.
 */
public class CenterDialogView extends Dialog {

    private final boolean backCancelable;

    public CenterDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable, int widthDp, int heightDp) {
        this(context, view, isCancelable, isBackCancelable, widthDp, heightDp, Gravity.CENTER);
    }

    CenterDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable, int widthDp, int heightDp, int gravity) {
        super(context, R.style.MyDialog);
        setContentView(view);
        // Kept because setCanceledOnTouchOutside(true) also makes the dialog cancelable, which
        // would let the back key close it whatever this flag says.
        backCancelable = isBackCancelable;
        setCancelable(isBackCancelable);
        setCanceledOnTouchOutside(isCancelable);
        float density = context.getResources().getDisplayMetrics().density;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Rounds to the nearest pixel, e.g. 101dp at density 2.75 is 277.75 + 0.5, giving 278.
        params.width = (int) (widthDp * density + 0.5f);
        params.height = (int) (heightDp * density + 0.5f);
        params.gravity = gravity;
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // Only the back-key flag decides here, whatever touch-outside turned on.
        if (backCancelable) {
            super.onBackPressed();
        }
    }
}
