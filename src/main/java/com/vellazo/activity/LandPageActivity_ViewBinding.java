/*
 * Connects LandPageActivity's eight @BindView fields to views found by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view; the two-argument
 * constructor searches whatever root it is given. ButterKnife's required-view helpers fail when an
 * id is missing or its view has the wrong type, and the error message names the field.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class LandPageActivity_ViewBinding implements Unbinder {
  private LandPageActivity target;

  public LandPageActivity_ViewBinding(LandPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandPageActivity_ViewBinding(LandPageActivity target, View source) {
    this.target = target;

    target.titleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'titleBg'", RelativeLayout.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.landpageContent = Utils.findRequiredViewAsType(source, R.id.landpage_content, "field 'landpageContent'", LinearLayout.class);
    // landpageContentTv is declared as a plain View, so it is looked up without a type check.
    target.landpageContentTv = Utils.findRequiredView(source, R.id.landpage_content_tv, "field 'landpageContentTv'");
    target.landpageBtn = Utils.findRequiredViewAsType(source, R.id.landpage_btn, "field 'landpageBtn'", ImageView.class);
    target.landpageBtnBg = Utils.findRequiredViewAsType(source, R.id.landpage_btn_bg, "field 'landpageBtnBg'", RelativeLayout.class);
    target.landpageRl = Utils.findRequiredViewAsType(source, R.id.landpage_rl, "field 'landpageRl'", RelativeLayout.class);
  }

  /**
   * Works once: the target reference is dropped first, so a second call throws
   * IllegalStateException. Every bound field is then nulled, so the activity no longer holds its
   * views.
   */
  @Override
  public void unbind() {
    LandPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBg = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.landpageContent = null;
    target.landpageContentTv = null;
    target.landpageBtn = null;
    target.landpageBtnBg = null;
    target.landpageRl = null;
  }
}
