/*
 * ButterKnife view binding for MessageActivity. The constructors look up each @BindView id inside
 * the source view and assign the view to the matching activity field, and unbind clears those
 * fields again. The one-argument form uses the window's decor view, so it needs the content view
 * to be set already.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, and the quoted field name appears in that error.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.msgReddotTv = Utils.findRequiredViewAsType(source, R.id.msg_reddot_tv, "field 'msgReddotTv'", TextView.class);
    target.msgNumTv = Utils.findRequiredViewAsType(source, R.id.msg_num_tv, "field 'msgNumTv'", TextView.class);
    target.msgDateTv = Utils.findRequiredViewAsType(source, R.id.msg_date_tv, "field 'msgDateTv'", TextView.class);
    target.msgContentTv = Utils.findRequiredViewAsType(source, R.id.msg_content_tv, "field 'msgContentTv'", TextView.class);
    target.msgApplyRl = Utils.findRequiredViewAsType(source, R.id.msg_apply_rl, "field 'msgApplyRl'", RelativeLayout.class);
    target.msgReddotTv2 = Utils.findRequiredViewAsType(source, R.id.msg_reddot_tv2, "field 'msgReddotTv2'", TextView.class);
    target.msgNumTv2 = Utils.findRequiredViewAsType(source, R.id.msg_num_tv2, "field 'msgNumTv2'", TextView.class);
    target.msgDateTv2 = Utils.findRequiredViewAsType(source, R.id.msg_date_tv2, "field 'msgDateTv2'", TextView.class);
    target.msgContentTv2 = Utils.findRequiredViewAsType(source, R.id.msg_content_tv2, "field 'msgContentTv2'", TextView.class);
    target.msgSystemRl = Utils.findRequiredViewAsType(source, R.id.msg_system_rl, "field 'msgSystemRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A binding can be cleared only once, and a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before nulling the fields is what makes any later unbind call
    // fail the check above.
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.msgReddotTv = null;
    target.msgNumTv = null;
    target.msgDateTv = null;
    target.msgContentTv = null;
    target.msgApplyRl = null;
    target.msgReddotTv2 = null;
    target.msgNumTv2 = null;
    target.msgDateTv2 = null;
    target.msgContentTv2 = null;
    target.msgSystemRl = null;
  }
}
