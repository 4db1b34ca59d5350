/*
 * Counts down on a TextView, disabling it and writing the seconds left through a format string on
 * each tick, then enabling it with a finish string; subclasses only pick the two string resources.
 */
package com.vellazo.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.vellazo.R;

/**
 * Locks a "get SMS code" button while the code is valid: it shows the seconds left, then lets the
 * user ask again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final Context context;
    private final TextView view;
    private final int tickText;
    private final int finishText;

    public CountDownTimerUtils(Context context, TextView view, long millisInFuture, long countDownInterval) {
        this(context, view, millisInFuture, countDownInterval, R.string.shared_countdown_seconds, R.string.shared_countdown_get_again);
    }

    /**
     * tickText must be a format resource taking one number, the seconds left.
     */
    CountDownTimerUtils(Context context, TextView view, long millisInFuture, long countDownInterval,
                        int tickText, int finishText) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.view = view;
        this.tickText = tickText;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounding to the nearest second, since ticks come a little under whole seconds: 59995 ms
        // left shows 60, not 59.
        view.setText(context.getString(tickText, (millisUntilFinished + 500) / 1000));
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(finishText);
    }
}
