// Stands in for ToastUtils' default interceptor (com.hjq.toast.ToastInterceptor): stops empty texts.
package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastInterceptor implements IToastInterceptor {
    @Override
    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
