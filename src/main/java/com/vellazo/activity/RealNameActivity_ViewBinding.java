/*
 * Connects RealNameActivity's five annotated view fields to views looked up by id in a source
 * view, and sets them back to null on unbind. Each lookup throws if the view is missing or has
 * another type. unbind works once; a second call throws because the target reference has already
 * been cleared.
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

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // The window's decor view is used as the source, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public RealNameActivity_ViewBinding(RealNameActivity target, View source) {
    this.target = target;

    target.realnameBtn = Utils.findRequiredViewAsType(source, R.id.realname_btn, "field 'realnameBtn'", Button.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.realnameEtName = Utils.findRequiredViewAsType(source, R.id.realname_et_name, "field 'realnameEtName'", EditText.class);
    target.realnameEtIdnum = Utils.findRequiredViewAsType(source, R.id.realname_et_idnum, "field 'realnameEtIdnum'", EditText.class);
  }

  @Override
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated unbind is detected.
    this.target = null;

    target.realnameBtn = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.realnameEtName = null;
    target.realnameEtIdnum = null;
  }
}
