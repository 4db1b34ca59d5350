/*
 * Binds the four views of the verification waiting screen to fields of
 * VerificationInProgressActivity, and nulls them again on unbind. The same target is held between
 * the two calls, and unbind is allowed only once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

import pl.droidsonroids.gif.GifImageView;

public class VerificationInProgressActivity_ViewBinding implements Unbinder {
  private VerificationInProgressActivity target;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set.
   */
  public VerificationInProgressActivity_ViewBinding(VerificationInProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationInProgressActivity_ViewBinding(VerificationInProgressActivity target,
      View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.gifImv = Utils.findRequiredViewAsType(source, R.id.gif_imv, "field 'gifImv'", GifImageView.class);
    // progress_Imv must be an ImageView whose drawable the activity later casts to an
    // AnimationDrawable; a missing id or other class throws here.
    target.progress_Imv=Utils.findRequiredViewAsType(source, R.id.verProgress_imv, "field 'progress_Imv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerificationInProgressActivity target = this.target;
    // target is null after a first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.gifImv = null;
    target.progress_Imv=null;
  }
}
