/*
 * Binds the five views of `CertificateGroupActivity` by id into its fields and nulls them on
 * unbind. Without a root view, the binding uses the activity window's decor view. A missing id or
 * a view of the wrong type makes `findRequiredViewAsType` throw.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class CertificateGroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind` so that the binding no longer refers to the activity.
   */
  private CertificateGroupActivity target;

  public CertificateGroupActivity_ViewBinding(CertificateGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateGroupActivity_ViewBinding(CertificateGroupActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.certificateList2SearchTv = Utils.findRequiredViewAsType(source, R.id.certificateList2_search_tv, "field 'certificateList2SearchTv'", TextView.class);
    // The id `certificateList2_recycler` is stored in the field named `recycler`.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.certificateList2_recycler, "field 'recycler'", RecyclerView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CertificateGroupActivity target = this.target;
    // Only one `unbind` is allowed; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.certificateList2SearchTv = null;
    target.recycler = null;
    target.titleRightRlBlue = null;
  }
}
