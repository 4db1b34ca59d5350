package com.vellazo.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellazo.R;

/**
 * A spinner with an optional line of text under it; it stays up until dismissed.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView message;
    private boolean showMessage = true;

    public CustomProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.base_progress_dialog);
        setCanceledOnTouchOutside(false);
        message = findViewById(R.id.base_progress_msg);
        message.setVisibility(View.GONE);
    }

    public void setMessage(String msg) {
        message.setText(msg);
        update();
    }

    /** false hides the text and leaves only the spinner. */
    public void isShow(boolean isshow) {
        showMessage = isshow;
        update();
    }

    private void update() {
        boolean visible = showMessage && !TextUtils.isEmpty(message.getText().toString().trim());
        message.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
