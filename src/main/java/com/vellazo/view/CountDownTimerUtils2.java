/*
 * The shared countdown with the get-code wording: seconds until another code may be requested,
 * then a prompt to get one.
 */
package com.vellazo.view;

import android.content.Context;
import android.widget.TextView;

import com.vellazo.R;

/** The settings screens' "get code" buttons (phone, password, log-off). */
public class CountDownTimerUtils2 extends CountDownTimerUtils {

    public CountDownTimerUtils2(Context context, TextView view, long millisInFuture, long countDownInterval) {
        super(context, view, millisInFuture, countDownInterval, R.string.shared_countdown_get_in, R.string.shared_countdown_get_code);
    }
}
