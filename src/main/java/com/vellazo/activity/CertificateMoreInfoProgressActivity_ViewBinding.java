/*
 * Connects the waiting screen's title bar and animated image fields to their layout views by id,
 * with a check that each exists and has the expected type. unbind clears all three fields and
 * throws if called a second time.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

import pl.droidsonroids.gif.GifImageView;

public class CertificateMoreInfoProgressActivity_ViewBinding implements Unbinder {
  private CertificateMoreInfoProgressActivity target;

  public CertificateMoreInfoProgressActivity_ViewBinding(
      CertificateMoreInfoProgressActivity target) {
    // Resolves ids against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CertificateMoreInfoProgressActivity_ViewBinding(
      CertificateMoreInfoProgressActivity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.gifImv = Utils.findRequiredViewAsType(source, R.id.gif_imv, "field 'gifImv'", GifImageView.class);
  }

  @Override
  public void unbind() {
    CertificateMoreInfoProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.gifImv = null;
  }
}
