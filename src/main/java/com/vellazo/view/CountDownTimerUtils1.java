/*
 * The shared countdown with the resend wording: seconds until a new code can be sent, then an
 * offer to send again.
 */
package com.vellazo.view;

import android.content.Context;
import android.widget.TextView;

import com.vellazo.R;

/** The code-entry screen's "send again" link. */
public class CountDownTimerUtils1 extends CountDownTimerUtils {

    public CountDownTimerUtils1(Context context, TextView view, long millisInFuture, long countDownInterval) {
        super(context, view, millisInFuture, countDownInterval, R.string.shared_countdown_resend_in, R.string.shared_countdown_resend);
    }
}
