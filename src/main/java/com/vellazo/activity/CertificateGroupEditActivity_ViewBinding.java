/*
 * Binds the four views of `CertificateGroupEditActivity` by id into its fields and clears them on
 * unbind. The one-argument form binds against the window's decor view. `findRequiredViewAsType`
 * throws if an id is absent or its view has a different type.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class CertificateGroupEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind` so that the binding releases the activity.
   */
  private CertificateGroupEditActivity target;

  public CertificateGroupEditActivity_ViewBinding(CertificateGroupEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificateGroupEditActivity_ViewBinding(CertificateGroupEditActivity target,
      View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    // The view id `certificateList2_recycler` goes into the field `recycler`.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.certificateList2_recycler, "field 'recycler'", RecyclerView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CertificateGroupEditActivity target = this.target;
    // A second `unbind` throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.recycler = null;
    target.titleRightRlBlue = null;
  }
}
