/*
 * Binds the seven @BindView views of NameCardSeachActivity2 to their fields, and clears them in
 * unbind, which may run only once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.flowlayout.TagFlowLayout;

public class NameCardSeachActivity2_ViewBinding implements Unbinder {
  private NameCardSeachActivity2 target;

  public NameCardSeachActivity2_ViewBinding(NameCardSeachActivity2 target) {
    // Resolves ids under the window's decor view, so the layout must already be set when this is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  public NameCardSeachActivity2_ViewBinding(NameCardSeachActivity2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is of another class. initData attaches listeners to editText, the cancel text, the clear
    // icon and tagFlowLayout, so all of them must be bound first.
    target.editText = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_et, "field 'editText'", EditText.class);
    target.nameCardHolderCancelTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_cancel_tv, "field 'nameCardHolderCancelTv'", TextView.class);
    target.nameCardseachRl = Utils.findRequiredViewAsType(source, R.id.nameCardseach_rl, "field 'nameCardseachRl'", RelativeLayout.class);
    target.tvHistoryHint = Utils.findRequiredViewAsType(source, R.id.tv_history_hint, "field 'tvHistoryHint'", TextView.class);
    target.clearAllRecords = Utils.findRequiredViewAsType(source, R.id.clear_all_records, "field 'clearAllRecords'", ImageView.class);
    target.llHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'llHistoryContent'", RelativeLayout.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    NameCardSeachActivity2 target = this.target;
    // A second call throws, because the target field was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor bound, in the same order. A new binding needs a
    // matching line here.
    target.editText = null;
    target.nameCardHolderCancelTv = null;
    target.nameCardseachRl = null;
    target.tvHistoryHint = null;
    target.clearAllRecords = null;
    target.llHistoryContent = null;
    target.tagFlowLayout = null;
  }
}
