/*
 * Butter Knife binding for CooperationActivity. The constructor looks up each annotated view by id
 * under a root view and stores it in the matching activity field, and unbind clears those fields
 * again. Binding has to happen before the activity's view fields are used, and unbind may run only
 * once per binding.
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

public class CooperationActivity_ViewBinding implements Unbinder {
  private CooperationActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup fails.
   */
  public CooperationActivity_ViewBinding(CooperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CooperationActivity_ViewBinding(CooperationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not of the given class. A layout mismatch therefore fails here, not
    // later as a null field.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.cooperationBusinessName = Utils.findRequiredViewAsType(source, R.id.cooperation_business_name, "field 'cooperationBusinessName'", EditText.class);
    target.cooperationContactsName = Utils.findRequiredViewAsType(source, R.id.cooperation_contacts_name, "field 'cooperationContactsName'", EditText.class);
    target.cooperationContactsTel = Utils.findRequiredViewAsType(source, R.id.cooperation_contacts_tel, "field 'cooperationContactsTel'", EditText.class);
    target.cooperationEnterpriseEMail = Utils.findRequiredViewAsType(source, R.id.cooperation_enterprise_E_mail, "field 'cooperationEnterpriseEMail'", EditText.class);
    target.cooperationMoreInfo = Utils.findRequiredViewAsType(source, R.id.cooperation_more_info, "field 'cooperationMoreInfo'", EditText.class);
    target.cooperationBtn = Utils.findRequiredViewAsType(source, R.id.cooperation_btn, "field 'cooperationBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CooperationActivity target = this.target;
    // Because target is cleared first, a second unbind reaches this check and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so any use of them after
    // unbind throws NullPointerException.
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.cooperationBusinessName = null;
    target.cooperationContactsName = null;
    target.cooperationContactsTel = null;
    target.cooperationEnterpriseEMail = null;
    target.cooperationMoreInfo = null;
    target.cooperationBtn = null;
  }
}
