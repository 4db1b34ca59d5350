/*
 * Passes Gravity.BOTTOM to CenterDialogView's package-private constructor, which sizes the window
 * in dp and pins it there.
 */
package com.vellazo.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Like CenterDialogView, at the bottom of the screen.
 */
public class ButtomDialogView extends CenterDialogView {

    public ButtomDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable, int widthDp, int heightDp) {
        super(context, view, isCancelable, isBackCancelable, widthDp, heightDp, Gravity.BOTTOM);
    }
}
