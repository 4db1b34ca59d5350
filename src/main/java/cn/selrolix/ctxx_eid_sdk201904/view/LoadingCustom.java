/*
 * Shows at most one indeterminate progress dialog at a time, held in a static field.
 */
package cn.selrolix.ctxx_eid_sdk201904.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time.
 */
public class LoadingCustom {
    private static ProgressDialog dialog;

    public static void showprogress(Context context, String message, boolean cancelable) {
        // Closing the previous dialog first keeps a second show from leaving an earlier one on
        // screen with nothing holding it.
        dismissprogress();
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void dismissprogress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
