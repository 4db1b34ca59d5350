/*
 * Binds the six views of ChangePhone2Activity: it looks each one up by resource id, checks its
 * type, stores it in the matching field, and nulls those fields again in unbind.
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

public class ChangePhone2Activity_ViewBinding implements Unbinder {
    private ChangePhone2Activity target;

    public ChangePhone2Activity_ViewBinding(ChangePhone2Activity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhone2Activity_ViewBinding(ChangePhone2Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class. The quoted field name is there to label that error.
        target.changePhpneEtPhone = Utils.findRequiredViewAsType(source, R.id.changePhpne_et_phone, "field 'changePhpneEtPhone'", EditText.class);
        target.changePhoneEtSms = Utils.findRequiredViewAsType(source, R.id.changePhone_et_sms, "field 'changePhoneEtSms'", EditText.class);
        target.changePhoneSmsTv = Utils.findRequiredViewAsType(source, R.id.changePhone_sms_tv, "field 'changePhoneSmsTv'", Button.class);
        target.changePhoneBtn = Utils.findRequiredViewAsType(source, R.id.changePhone_btn, "field 'changePhoneBtn'", Button.class);
        target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
        target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangePhone2Activity target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views of a tree it no longer uses.
        target.changePhpneEtPhone = null;
        target.changePhoneEtSms = null;
        target.changePhoneSmsTv = null;
        target.changePhoneBtn = null;
        target.titleBackRlBlue = null;
        target.titleNameBlue = null;
    }
}
