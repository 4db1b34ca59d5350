/*
 * Binds the six views of ChangePhoneActivity by resource id into its fields and nulls them in
 * unbind. Here the phone field is bound as a plain TextView.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // Takes the decor view as the search root, which works only after the layout has been
        // inflated into the window.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        this.target = target;

        // The class passed must match the field's declared type. Binding this id as a TextView
        // fits whether the layout uses a TextView or a subclass of it.
        target.changePhpneEtPhone = Utils.findRequiredViewAsType(source, R.id.changePhpne_et_phone, "field 'changePhpneEtPhone'", TextView.class);
        target.changePhoneEtSms = Utils.findRequiredViewAsType(source, R.id.changePhone_et_sms, "field 'changePhoneEtSms'", EditText.class);
        target.changePhoneSmsTv = Utils.findRequiredViewAsType(source, R.id.changePhone_sms_tv, "field 'changePhoneSmsTv'", Button.class);
        target.changePhoneBtn = Utils.findRequiredViewAsType(source, R.id.changePhone_btn, "field 'changePhoneBtn'", Button.class);
        target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
        target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // Rejects a repeat call, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops each view reference so the activity holds no views after unbinding.
        target.changePhpneEtPhone = null;
        target.changePhoneEtSms = null;
        target.changePhoneSmsTv = null;
        target.changePhoneBtn = null;
        target.titleBackRlBlue = null;
        target.titleNameBlue = null;
    }
}
