/*
 * ButterKnife view binding for FaceIsAgreeActivity: the constructor fills the activity's annotated
 * view fields by id and type, and unbind clears them again, once only.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class FaceIsAgreeActivity_ViewBinding implements Unbinder {
  private FaceIsAgreeActivity target;

  public FaceIsAgreeActivity_ViewBinding(FaceIsAgreeActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FaceIsAgreeActivity_ViewBinding(FaceIsAgreeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so the layout must contain
    // all seven views.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.faceagreeYszc = Utils.findRequiredViewAsType(source, R.id.faceagree_yszc, "field 'faceagreeYszc'", TextView.class);
    target.faceagreeNo = Utils.findRequiredViewAsType(source, R.id.faceagree_no, "field 'faceagreeNo'", Button.class);
    target.faceagreeYes = Utils.findRequiredViewAsType(source, R.id.faceagree_yes, "field 'faceagreeYes'", Button.class);
    target.faceagreeTv1 = Utils.findRequiredViewAsType(source, R.id.faceagree_tv1, "field 'faceagreeTv1'", TextView.class);
    target.faceagreeTv2 = Utils.findRequiredViewAsType(source, R.id.faceagree_tv2, "field 'faceagreeTv2'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceIsAgreeActivity target = this.target;
    // Calling unbind again throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.faceagreeYszc = null;
    target.faceagreeNo = null;
    target.faceagreeYes = null;
    target.faceagreeTv1 = null;
    target.faceagreeTv2 = null;
  }
}
