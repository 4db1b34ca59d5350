/*
 * Fills the seven view fields of CertifiSeachActivity by resource id when constructed and sets
 * them back to null on unbind, which may be called only once.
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

public class CertifiSeachActivity_ViewBinding implements Unbinder {
    private CertifiSeachActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set.
     */
    public CertifiSeachActivity_ViewBinding(CertifiSeachActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CertifiSeachActivity_ViewBinding(CertifiSeachActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has another type, so the
        // layout must hold all seven views, the TagFlowLayout included.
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
        // Nulling the reference first makes a second unbind throw instead of clearing the fields
        // again.
        CertifiSeachActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.nameCardHolderCancelTv = null;
        target.nameCardseachRl = null;
        target.tvHistoryHint = null;
        target.clearAllRecords = null;
        target.llHistoryContent = null;
        target.tagFlowLayout = null;
    }
}
