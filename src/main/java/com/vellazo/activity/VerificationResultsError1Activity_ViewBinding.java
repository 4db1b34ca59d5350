/*
 * Binds the back button, title and two message views of VerificationResultsError1Activity to its
 * fields, then sets them back to null on unbind. The binder holds the activity between the two
 * calls.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class VerificationResultsError1Activity_ViewBinding implements Unbinder {
  private VerificationResultsError1Activity target;

  /**
   * Uses the window's decor view as the root, so the layout must be set first or the lookups fail.
   */
  public VerificationResultsError1Activity_ViewBinding(VerificationResultsError1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationResultsError1Activity_ViewBinding(VerificationResultsError1Activity target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws, naming the field, so layout changes surface
    // at bind time.
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.errorCertificateResultTv = Utils.findRequiredViewAsType(source, R.id.error_certificate_result_tv, "field 'errorCertificateResultTv'", TextView.class);
    target.errorCertificateTv = Utils.findRequiredViewAsType(source, R.id.error_certificate_tv, "field 'errorCertificateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationResultsError1Activity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.errorCertificateResultTv = null;
    target.errorCertificateTv = null;
  }
}
