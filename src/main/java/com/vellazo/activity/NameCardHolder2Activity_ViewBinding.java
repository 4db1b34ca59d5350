/*
 * Connects each of NameCardHolder2Activity's eight view fields to the view with the matching id in
 * the given root view. When only the activity is passed, the window's decor view is used as the
 * root. Each lookup fails at once if the id is missing or its view is of another type. unbind
 * nulls all eight fields and may run only once.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.vellazo.view.letter.DLSideBar;

public class NameCardHolder2Activity_ViewBinding implements Unbinder {
  private NameCardHolder2Activity target;

  public NameCardHolder2Activity_ViewBinding(NameCardHolder2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameCardHolder2Activity_ViewBinding(NameCardHolder2Activity target, View source) {
    this.target = target;

    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.titleRightRlBlue = Utils.findRequiredViewAsType(source, R.id.title_right_rl_blue, "field 'titleRightRlBlue'", RelativeLayout.class);
    target.nameCardHolderSearchTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_tv, "field 'nameCardHolderSearchTv'", TextView.class);
    target.nameCardHolderRl = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_rl, "field 'nameCardHolderRl'", RelativeLayout.class);
    target.nameCardHolderNoTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_no_tv, "field 'nameCardHolderNoTv'", TextView.class);
    target.nameCardHolderRecycler = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_recycler, "field 'nameCardHolderRecycler'", RecyclerView.class);
    target.sbIndex = Utils.findRequiredViewAsType(source, R.id.sb_index, "field 'sbIndex'", DLSideBar.class);
  }

  @Override
  public void unbind() {
    NameCardHolder2Activity target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding can no longer reach the activity
    // whatever happens next.
    this.target = null;

    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.titleRightRlBlue = null;
    target.nameCardHolderSearchTv = null;
    target.nameCardHolderRl = null;
    target.nameCardHolderNoTv = null;
    target.nameCardHolderRecycler = null;
    target.sbIndex = null;
  }
}
