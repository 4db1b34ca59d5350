/*
 * Looks up the views of a CertifiPerfectInfoActivity layout by resource id and stores each one in
 * a field of the activity, then clears those fields again on unbind. A binding searches from
 * either the activity's window decor view or a supplied root view, and the two-argument
 * constructor does all the lookups. The binding holds the activity until unbind, which nulls every
 * field it set and then its own reference, so a second unbind throws. The activity's fields must
 * exist with matching types, since they are assigned directly.
 */
package com.vellazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellazo.R;

/**
 * @desc: 个人完善资料页面绑定类
 */
public class CertifiPerfectInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; the constructor sets it and unbind clears it, and
     * null here means the bindings are already gone.
     */
    private CertifiPerfectInfoActivity target;

    /**
     * Uses the whole window's decor view as the search root, so the activity's content view must
     * already be set when this runs, or the lookups below find nothing and throw.
     */
    public CertifiPerfectInfoActivity_ViewBinding(CertifiPerfectInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Searches only below source, so every id bound here must exist in that subtree.
     */
    public CertifiPerfectInfoActivity_ViewBinding(CertifiPerfectInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the named
        // class, naming the field in the message; a layout change that drops or retypes any of
        // these views therefore fails at bind time rather than at first use.
        target.titleBackRlBlue = Utils.findRequiredViewAsType(source, R.id.title_back_rl_blue, "field 'titleBackRlBlue'", RelativeLayout.class);
        target.titleNameBlue = Utils.findRequiredViewAsType(source, R.id.title_name_blue, "field 'titleNameBlue'", TextView.class);
        // Seven edit fields, each followed by its paired text view, numbered 1 to 7 to match the
        // layout ids one to one.
        target.addCertifiPerfectInfoEt1 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et1, "field 'addCertifiPerfectInfoEt1'", EditText.class);
        target.addCertifiPerfectInfoTv1 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv1, "field 'addCertifiPerfectInfoTv1'", TextView.class);
        target.addCertifiPerfectInfoEt2 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et2, "field 'addCertifiPerfectInfoEt2'", EditText.class);
        target.addCertifiPerfectInfoTv2 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv2, "field 'addCertifiPerfectInfoTv2'", TextView.class);
        target.addCertifiPerfectInfoEt3 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et3, "field 'addCertifiPerfectInfoEt3'", EditText.class);
        target.addCertifiPerfectInfoTv3 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv3, "field 'addCertifiPerfectInfoTv3'", TextView.class);
        target.addCertifiPerfectInfoEt4 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et4, "field 'addCertifiPerfectInfoEt4'", EditText.class);
        target.addCertifiPerfectInfoTv4 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv4, "field 'addCertifiPerfectInfoTv4'", TextView.class);
        target.addCertifiPerfectInfoEt5 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et5, "field 'addCertifiPerfectInfoEt5'", EditText.class);
        target.addCertifiPerfectInfoTv5 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv5, "field 'addCertifiPerfectInfoTv5'", TextView.class);
        target.addCertifiPerfectInfoEt6 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et6, "field 'addCertifiPerfectInfoEt6'", EditText.class);
        target.addCertifiPerfectInfoTv6 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv6, "field 'addCertifiPerfectInfoTv6'", TextView.class);
        target.addCertifiPerfectInfoEt7 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_et7, "field 'addCertifiPerfectInfoEt7'", EditText.class);
        target.addCertifiPerfectInfoTv7 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_tv7, "field 'addCertifiPerfectInfoTv7'", TextView.class);
        // The start and end date rows each bind two text views, one id without and one with the
        // trailing 1.
        target.addCertifiPerfectInfoStartdataTv = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_startdata_tv, "field 'addCertifiPerfectInfoStartdataTv'", TextView.class);
        target.addCertifiPerfectInfoStartdataTv1 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_startdata_tv1, "field 'addCertifiPerfectInfoStartdataTv1'", TextView.class);
        target.addCertifiPerfectInfoEnddataTv = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_enddata_tv, "field 'addCertifiPerfectInfoEnddataTv'", TextView.class);
        target.addCertifiPerfectInfoEnddataTv1 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_enddata_tv1, "field 'addCertifiPerfectInfoEnddataTv1'", TextView.class);
        // The button id is bound as a TextView, so the layout may place any TextView subclass
        // there, a Button included.
        target.addCertifiPerfectInfoBtn = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_btn, "field 'addCertifiPerfectInfoBtn'", TextView.class);
        // Only row layouts 3 to 7 are bound; fields 1 and 2 have no RelativeLayout field here.
        target.addCertifiPerfectInfoRl3 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_rl3, "field 'addCertifiPerfectInfoRl3'", RelativeLayout.class);
        target.addCertifiPerfectInfoRl4 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_rl4, "field 'addCertifiPerfectInfoRl4'", RelativeLayout.class);
        target.addCertifiPerfectInfoRl5 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_rl5, "field 'addCertifiPerfectInfoRl5'", RelativeLayout.class);
        target.addCertifiPerfectInfoRl6 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_rl6, "field 'addCertifiPerfectInfoRl6'", RelativeLayout.class);
        target.addCertifiPerfectInfoRl7 = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_rl7, "field 'addCertifiPerfectInfoRl7'", RelativeLayout.class);
        // The two date rows are bound as layouts as well as through their text views above.
        target.addCertifiPerfectInfoStartdataRl = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_startdata_rl, "field 'addCertifiPerfectInfoStartdataRl'", RelativeLayout.class);
        target.addCertifiPerfectInfoEnddataRl = Utils.findRequiredViewAsType(source, R.id.add_certifiPerfectInfo_enddata_rl, "field 'addCertifiPerfectInfoEnddataRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The reference is copied to a local and the field nulled before any view is cleared, so a
        // repeated unbind hits the check and throws instead of clearing twice.
        CertifiPerfectInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set is nulled so the activity stops holding views after
        // unbinding; a field added to the constructor needs a matching line here.
        target.titleBackRlBlue = null;
        target.titleNameBlue = null;
        target.addCertifiPerfectInfoEt1 = null;
        target.addCertifiPerfectInfoTv1 = null;
        target.addCertifiPerfectInfoEt2 = null;
        target.addCertifiPerfectInfoTv2 = null;
        target.addCertifiPerfectInfoEt3 = null;
        target.addCertifiPerfectInfoTv3 = null;
        target.addCertifiPerfectInfoEt4 = null;
        target.addCertifiPerfectInfoTv4 = null;
        target.addCertifiPerfectInfoEt5 = null;
        target.addCertifiPerfectInfoTv5 = null;
        target.addCertifiPerfectInfoEt6 = null;
        target.addCertifiPerfectInfoTv6 = null;
        target.addCertifiPerfectInfoEt7 = null;
        target.addCertifiPerfectInfoTv7 = null;
        target.addCertifiPerfectInfoStartdataTv = null;
        target.addCertifiPerfectInfoStartdataTv1 = null;
        target.addCertifiPerfectInfoEnddataTv = null;
        target.addCertifiPerfectInfoEnddataTv1 = null;
        target.addCertifiPerfectInfoBtn = null;
        target.addCertifiPerfectInfoRl3 = null;
        target.addCertifiPerfectInfoRl4 = null;
        target.addCertifiPerfectInfoRl5 = null;
        target.addCertifiPerfectInfoRl6 = null;
        target.addCertifiPerfectInfoRl7 = null;
        target.addCertifiPerfectInfoStartdataRl = null;
        target.addCertifiPerfectInfoEnddataRl = null;
    }
}
