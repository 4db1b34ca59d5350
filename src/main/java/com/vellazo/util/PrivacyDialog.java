package com.vellazo.util;

import android.app.Dialog;
import android.content.Context;

import com.vellazo.R;

/**
 * The first-start consent dialog: the privacy tips, the agreement links, exit and agree.
 * Only a button closes it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.privacy_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
