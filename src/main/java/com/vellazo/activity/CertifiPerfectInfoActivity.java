/*
 * Collects the details of a certificate whose pictures were already uploaded, and submits it.
 * initView reads the group id and two picture references from the intent, gathers the seven field
 * rows into parallel arrays, and wires the date pickers and the submit button. initData fetches
 * the group list, and the matching group's comma-separated template labels the rows and hides the
 * unused ones. submit checks the filled fields and the issue date, then sorts the fields into
 * holder, number and extra info. It posts these with the pictures and, on success, closes this
 * screen and the upload screen.
 */
package com.vellazo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Completes an upload: the fields of the group's template (templateDic of its group), the issue
 * and expiry dates, and the pictures AddCertificateActivity uploaded; creates the certificate.
 */
public class CertifiPerfectInfoActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.add_certifiPerfectInfo_et1)
    EditText addCertifiPerfectInfoEt1;
    @BindView(R.id.add_certifiPerfectInfo_tv1)
    TextView addCertifiPerfectInfoTv1;
    @BindView(R.id.add_certifiPerfectInfo_et2)
    EditText addCertifiPerfectInfoEt2;
    @BindView(R.id.add_certifiPerfectInfo_tv2)
    TextView addCertifiPerfectInfoTv2;
    @BindView(R.id.add_certifiPerfectInfo_et3)
    EditText addCertifiPerfectInfoEt3;
    @BindView(R.id.add_certifiPerfectInfo_tv3)
    TextView addCertifiPerfectInfoTv3;
    @BindView(R.id.add_certifiPerfectInfo_et4)
    EditText addCertifiPerfectInfoEt4;
    @BindView(R.id.add_certifiPerfectInfo_tv4)
    TextView addCertifiPerfectInfoTv4;
    @BindView(R.id.add_certifiPerfectInfo_et5)
    EditText addCertifiPerfectInfoEt5;
    @BindView(R.id.add_certifiPerfectInfo_tv5)
    TextView addCertifiPerfectInfoTv5;
    @BindView(R.id.add_certifiPerfectInfo_et6)
    EditText addCertifiPerfectInfoEt6;
    @BindView(R.id.add_certifiPerfectInfo_tv6)
    TextView addCertifiPerfectInfoTv6;
    @BindView(R.id.add_certifiPerfectInfo_et7)
    EditText addCertifiPerfectInfoEt7;
    @BindView(R.id.add_certifiPerfectInfo_tv7)
    TextView addCertifiPerfectInfoTv7;
    @BindView(R.id.add_certifiPerfectInfo_startdata_tv)
    TextView addCertifiPerfectInfoStartdataTv;
    @BindView(R.id.add_certifiPerfectInfo_startdata_tv1)
    TextView addCertifiPerfectInfoStartdataTv1;
    @BindView(R.id.add_certifiPerfectInfo_enddata_tv)
    TextView addCertifiPerfectInfoEnddataTv;
    @BindView(R.id.add_certifiPerfectInfo_enddata_tv1)
    TextView addCertifiPerfectInfoEnddataTv1;
    @BindView(R.id.add_certifiPerfectInfo_btn)
    TextView addCertifiPerfectInfoBtn;
    @BindView(R.id.add_certifiPerfectInfo_rl3)
    RelativeLayout addCertifiPerfectInfoRl3;
    @BindView(R.id.add_certifiPerfectInfo_rl4)
    RelativeLayout addCertifiPerfectInfoRl4;
    @BindView(R.id.add_certifiPerfectInfo_rl5)
    RelativeLayout addCertifiPerfectInfoRl5;
    @BindView(R.id.add_certifiPerfectInfo_rl6)
    RelativeLayout addCertifiPerfectInfoRl6;
    @BindView(R.id.add_certifiPerfectInfo_rl7)
    RelativeLayout addCertifiPerfectInfoRl7;
    @BindView(R.id.add_certifiPerfectInfo_startdata_rl)
    RelativeLayout addCertifiPerfectInfoStartdataRl;
    @BindView(R.id.add_certifiPerfectInfo_enddata_rl)
    RelativeLayout addCertifiPerfectInfoEnddataRl;

    /**
     * Read from the groupId extra with default 0; it selects the template and is sent as certType.
     */
    private int groupId;
    /**
     * Picture references from the intent, sent unchanged with the form.
     */
    private String pic1;
    private String pic2;
    /**
     * The template's field titles; field i is shown in tvs[i] and filled in ets[i].
     */
    private String[] titles = new String[0];
    /**
     * Built in initView in row order; the template is capped at their length of seven.
     */
    private EditText[] ets;
    private TextView[] tvs;

    @Override
    protected int initLayout() {
        return R.layout.activity_certifi_perfect_info;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.cretifi_perfect_title));
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", 0);
        pic1 = intent.getStringExtra("pic1");
        pic2 = intent.getStringExtra("pic2");
        // Same row order in both arrays, so showTemplate and submit index inputs and labels by one
        // field number.
        ets = new EditText[]{addCertifiPerfectInfoEt1, addCertifiPerfectInfoEt2, addCertifiPerfectInfoEt3,
                addCertifiPerfectInfoEt4, addCertifiPerfectInfoEt5, addCertifiPerfectInfoEt6, addCertifiPerfectInfoEt7};
        tvs = new TextView[]{addCertifiPerfectInfoTv1, addCertifiPerfectInfoTv2, addCertifiPerfectInfoTv3,
                addCertifiPerfectInfoTv4, addCertifiPerfectInfoTv5, addCertifiPerfectInfoTv6, addCertifiPerfectInfoTv7};
        // Each date row opens a picker that writes into its value text view, which submit later
        // reads.
        addCertifiPerfectInfoStartdataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(addCertifiPerfectInfoStartdataTv1);
            }
        });
        addCertifiPerfectInfoEnddataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(addCertifiPerfectInfoEnddataTv1);
            }
        });
        addCertifiPerfectInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        certifigroup();
    }

    /**
     * Reads the group's template; the submit button is enabled once its fields are shown.
     */
    public void certifigroup() {
        HashMap<String, String> map = new HashMap<>();
        // The empty map sends no parameters, and the token is inherited from the base activity.
        PostUtils.getInstance().doget(this, CommonUrl.certificate_group, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("certificate_group", data);
                // Each group with this id and a non-empty template is passed to showTemplate. If
                // none matches, showTemplate never runs, titles stays empty, and submit checks no
                // fields.
                for (Certifigroup.DataDTO group : GsonUtil.GsonToBean(data, Certifigroup.class).getData()) {
                    if (group.getGroupId() == groupId && !TextUtils.isEmpty(group.getTemplateDic())) {
                        // Splits on bare commas, so spaces around labels are kept; a template
                        // "A,B,C" gives three labels.
                        showTemplate(group.getTemplateDic().split(","));
                    }
                }
            }

            @Override
            public void Error(String msg) {
                showToast(msg);
            }
        }, "").isShowMsg(false);
    }

    private void showTemplate(String[] fields) {
        // A template with more than seven entries is cut to seven, so nine entries keep the first
        // seven. titles.length then bounds every loop over ets and tvs, so no index runs past the
        // arrays.
        titles = fields.length > ets.length ? Arrays.copyOf(fields, ets.length) : fields;
        // Rows one and two have no layout handle here, so nulls mark them and they stay visible
        // even with fewer fields.
        View[] rows = {null, null, addCertifiPerfectInfoRl3, addCertifiPerfectInfoRl4, addCertifiPerfectInfoRl5,
                addCertifiPerfectInfoRl6, addCertifiPerfectInfoRl7};
        // With three fields, tvs[0] to tvs[2] get labels and rows four to seven are hidden.
        for (int i = 0; i < ets.length; i++) {
            if (i < titles.length) {
                tvs[i].setText(titles[i]);
            } else if (rows[i] != null) {
                rows[i].setVisibility(View.GONE);
            }
        }
        // The button is enabled only here, so it is enabled only once a matching template has been
        // shown.
        addCertifiPerfectInfoBtn.setEnabled(true);
    }

    private void pickDate(final TextView target) {
        // The dialog opens on today's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1, so month index 0 is written as 01
                // and day 5 as 05, in yyyy-MM-dd form. A fixed locale keeps the digits ASCII
                // whatever the device locale.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Every template field and the issue date are required; the expiry date may stay empty (no
     * expiry). The holder is the first field titled with a name or owner, the number the first
     * other field titled with "号"; the remaining fields go as extInfo.
     */
    private void submit() {
        // Only the template's inputs are checked, and each is trimmed, so spaces alone count as
        // empty. The first empty field is named in the toast and stops submission.
        for (int i = 0; i < titles.length; i++) {
            if (TextUtils.isEmpty(ets[i].getText().toString().trim())) {
                showToast(getString(R.string.cretifi_perfect_input, titles[i]));
                return;
            }
        }
        // This stays empty until the picker sets it.
        String issued = addCertifiPerfectInfoStartdataTv1.getText().toString();
        if (TextUtils.isEmpty(issued)) {
            // The toast names the issue-date label taken from its row.
            showToast(getString(R.string.cretifi_perfect_date, addCertifiPerfectInfoStartdataTv.getText()));
            return;
        }
        int holder = -1;
        int number = -1;
        // A title taken as holder is never also taken as number, because the number test runs only
        // when the holder test fails. Titles [A号, 姓名, B号] give number 0 and holder 1, and B号 goes
        // to extInfo.
        for (int i = 0; i < titles.length; i++) {
            if (holder < 0 && (titles[i].contains("姓名") || titles[i].contains("所有人"))) {
                holder = i;
            } else if (number < 0 && titles[i].contains("号")) {
                number = i;
            }
        }
        // Each remaining field becomes {"title": label, "val": trimmed input}, in template order.
        JSONArray extInfo = new JSONArray();
        try {
            for (int i = 0; i < titles.length; i++) {
                if (i != holder && i != number) {
                    extInfo.put(new JSONObject().put("title", titles[i]).put("val", ets[i].getText().toString().trim()));
                }
            }
        } catch (JSONException ignored) {
        }
        Map<String, String> map = new HashMap<>();
        // certType is the group id as text.
        map.put("certType", groupId + "");
        map.put("pic1", pic1);
        map.put("pic2", pic2);
        // When no title matches, an empty string is sent rather than leaving out the key.
        map.put("certificateHolderName", holder < 0 ? "" : ets[holder].getText().toString().trim());
        map.put("certificateNumber", number < 0 ? "" : ets[number].getText().toString().trim());
        map.put("certificateIssuedDate", issued);
        // Empty when no expiry date was picked.
        map.put("certificateExpiringDate", addCertifiPerfectInfoEnddataTv1.getText().toString());
        map.put("extInfo", extInfo.toString());
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.certificate_createUserUpload, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("createUserUpload", data);
                // The reply's result detail is shown, and both screens close without any further
                // check of the reply.
                showToast(GsonUtil.GsonToBean(data, EidAuthBean.class).getResultDetail());
                // The upload screen is done too: back to where the user chose the group.
                if (AddCertificateActivity.instance != null) {
                    // The static reference may be null when the upload screen is gone, hence the
                    // check.
                    AddCertificateActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void Error(String msg) {
                showToast(msg);
            }
        }, getString(R.string.loading)).isShowMsg(true);
    }
}
