/*
 * Assigns the activity's eight view fields from views found by id under a root view, and clears
 * them again. The one-argument constructor uses the activity window's decor view as the root. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails when a view is missing or has the
 * wrong type. unbind nulls every field and may run only once per binding.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NameCardHolderActivity_ViewBinding implements Unbinder {
    private NameCardHolderActivity target;

    public NameCardHolderActivity_ViewBinding(NameCardHolderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every view in the activity's layout must already be present under source, since all eight
     * lookups are required.
     */
    public NameCardHolderActivity_ViewBinding(NameCardHolderActivity target, View source) {
        this.target = target;

        target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
        target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
        target.nameCardHolderSearchTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_tv, "field 'nameCardHolderSearchTv'", TextView.class);
        target.nameCardHolderSearchEt = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_search_et, "field 'nameCardHolderSearchEt'", EditText.class);
        target.nameCardHolderManageTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_manage_tv, "field 'nameCardHolderManageTv'", TextView.class);
        target.nameCardHolderRecycler = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_recycler, "field 'nameCardHolderRecycler'", RecyclerView.class);
        target.nameCardHolderRefresh = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_refresh, "field 'nameCardHolderRefresh'", SmartRefreshLayout.class);
        target.nameCardHolderNoTv = Utils.findRequiredViewAsType(source, R.id.nameCardHolder_no_tv, "field 'nameCardHolderNoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NameCardHolderActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBackRlBlue = null;
        target.titleNameBlue = null;
        target.nameCardHolderSearchTv = null;
        target.nameCardHolderSearchEt = null;
        target.nameCardHolderManageTv = null;
        target.nameCardHolderRecycler = null;
        target.nameCardHolderRefresh = null;
        target.nameCardHolderNoTv = null;
    }
}
