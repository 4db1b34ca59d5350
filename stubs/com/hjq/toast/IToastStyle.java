// Stands in for ToastUtils' style interface (com.hjq.toast.IToastStyle): the view a toast shows.
package com.hjq.toast;

import android.content.Context;
import android.view.View;

public interface IToastStyle {
    /** A view holding a TextView for the text. */
    View createView(Context context);

    int getGravity();
}
