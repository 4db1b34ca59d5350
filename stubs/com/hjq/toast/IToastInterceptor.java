// Stands in for ToastUtils' interceptor interface (com.hjq.toast.IToastInterceptor).
package com.hjq.toast;

import android.widget.Toast;

public interface IToastInterceptor {
    /** True stops the toast. */
    boolean intercept(Toast toast, CharSequence text);
}
