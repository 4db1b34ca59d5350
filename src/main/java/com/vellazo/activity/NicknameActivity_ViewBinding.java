/*
 * Looks up the five views that NicknameActivity marks with @BindView, assigns them to its fields,
 * and releases them on unbind.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class NicknameActivity_ViewBinding implements Unbinder {
  private NicknameActivity target;

  @UiThread
  public NicknameActivity_ViewBinding(NicknameActivity target) {
    // Uses the activity's decor view as the search root, so the whole content is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NicknameActivity_ViewBinding(NicknameActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw, with the quoted field name in the
    // error.
    target.NicknameEt = Utils.findRequiredViewAsType(source, R.id.Nickname_et, "field 'NicknameEt'", EditText.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.nicknameBtn = Utils.findRequiredViewAsType(source, R.id.nickname_btn, "field 'nicknameBtn'", Button.class);
    target.nicknameDelRl = Utils.findRequiredViewAsType(source, R.id.nickname_del_rl, "field 'nicknameDelRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once: target is nulled up front, so a repeat call hits the
    // IllegalStateException. The view fields are then set to null so the activity stops holding
    // them.
    NicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NicknameEt = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.nicknameBtn = null;
    target.nicknameDelRl = null;
  }
}
