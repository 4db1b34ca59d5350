/*
 * Connects ReceivingAddressActivity's four annotated view fields to views looked up by id in a
 * source view, and sets them back to null on unbind. Each lookup throws if the view is missing or
 * has another type. unbind works once; a second call throws because the target reference has
 * already been cleared.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

public class ReceivingAddressActivity_ViewBinding implements Unbinder {
  private ReceivingAddressActivity target;

  public ReceivingAddressActivity_ViewBinding(ReceivingAddressActivity target) {
    // The window's decor view is used as the source, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ReceivingAddressActivity_ViewBinding(ReceivingAddressActivity target, View source) {
    this.target = target;

    target.receivingAddressRecycler = Utils.findRequiredViewAsType(source, R.id.receivingAddress_recycler, "field 'receivingAddressRecycler'", RecyclerView.class);
    target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
    target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
    target.receiveaddressAddLl = Utils.findRequiredViewAsType(source, R.id.receiveaddress_add_ll, "field 'receiveaddressAddLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReceivingAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated unbind is detected.
    this.target = null;

    target.receivingAddressRecycler = null;
    target.titleBackRlBlue = null;
    target.titleNameBlue = null;
    target.receiveaddressAddLl = null;
  }
}
