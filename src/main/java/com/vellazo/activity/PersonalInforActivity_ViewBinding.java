/*
 * ButterKnife view binder for PersonalInforActivity. The constructor looks up each of the ten
 * annotated views by id in the given root and assigns it to the activity's matching field, and
 * unbind clears the same fields. findRequiredViewAsType throws when an id is absent or has the
 * wrong view type, and it names the field in the message.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInforActivity_ViewBinding implements Unbinder {
  private PersonalInforActivity target;

  /**
   * Binds against the window's decor view, so the activity's content must already be set for the
   * ids to be found.
   */
  public PersonalInforActivity_ViewBinding(PersonalInforActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Can bind against any root view, such as an inflated layout, as long as that root contains
   * every listed id.
   */
  public PersonalInforActivity_ViewBinding(PersonalInforActivity target, View source) {
    this.target = target;

    target.headIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'headIcon'", CircleImageView.class);
    target.PersonalInforHeadRl = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_head_rl, "field 'PersonalInforHeadRl'", RelativeLayout.class);
    target.PersonalInforNameEt = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_name_et, "field 'PersonalInforNameEt'", TextView.class);
    target.PersonalInforNameRl = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_name_rl, "field 'PersonalInforNameRl'", RelativeLayout.class);
    target.PersonalInforNicknameEt = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_nickname_et, "field 'PersonalInforNicknameEt'", TextView.class);
    target.PersonalInforNicknameRl = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_nickname_rl, "field 'PersonalInforNicknameRl'", RelativeLayout.class);
    target.PersonalInforSexEt = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_sex_et, "field 'PersonalInforSexEt'", TextView.class);
    target.PersonalInforSexRl = Utils.findRequiredViewAsType(source, R.id.PersonalInfor_sex_rl, "field 'PersonalInforSexRl'", RelativeLayout.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalInforActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binder no longer holds the activity after unbinding.
    this.target = null;

    target.headIcon = null;
    target.PersonalInforHeadRl = null;
    target.PersonalInforNameEt = null;
    target.PersonalInforNameRl = null;
    target.PersonalInforNicknameEt = null;
    target.PersonalInforNicknameRl = null;
    target.PersonalInforSexEt = null;
    target.PersonalInforSexRl = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
  }
}
