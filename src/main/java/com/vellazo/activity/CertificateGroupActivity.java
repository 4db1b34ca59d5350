/*
 * Shows the certificate groups in a two-column grid and reloads them from `certificate_group`
 * every time the screen resumes. The first successful reply creates `CertifiGroupAdapter` and
 * attaches the grid layout. Later replies hand the new list to `refreshData`, so the grid updates
 * without a new adapter. Tapping the search text opens `CertifiSeachActivity`. The right-hand
 * title button is hidden, but its listener would open `CertificateGroupEditActivity`.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.CertifiGroupAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class CertificateGroupActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.certificateList2_search_tv)
    TextView certificateList2SearchTv;
    @BindView(R.id.certificateList2_recycler)
    RecyclerView recycler;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    /**
     * Replaced with the server's list on every successful load.
     */
    private List<Certifigroup.DataDTO> list;
    /**
     * Null until the first successful reply; its state decides between first setup and refresh.
     */
    private CertifiGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_certificate_group;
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
        titleNameBlue.setText(getResources().getString(R.string.home_certificate));
        // While it stays gone, the edit-screen listener attached further down cannot be reached by
        // tapping.
        titleRightRlBlue.setVisibility(View.GONE);
        certificateList2SearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificateGroupActivity.this, CertifiSeachActivity.class);
                startActivity(intent);
            }
        });
        titleRightRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificateGroupActivity.this, CertificateGroupEditActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in `onResume` instead of `initData` makes the grid refresh after returning from
        // the search or edit screens.
        certifigroup();
    }

    public void certifigroup() {
        // The request carries no parameters; the server returns every group for the token.
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(this, CommonUrl.certificate_group, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("certificate_group", data);
                Certifigroup bean = GsonUtil.GsonToBean(data, Certifigroup.class);
                list = bean.getData();
                // First reply: the layout manager and adapter are set once. Later resumes reuse
                // that adapter.
                if (adapter == null) {
                    adapter = new CertifiGroupAdapter(CertificateGroupActivity.this);
                    adapter.addData(list);
                    recycler.setLayoutManager(new GridLayoutManager(CertificateGroupActivity.this, 2));
                    recycler.setAdapter(adapter);
                } else {
                    adapter.refreshData(list);
                }

            }

            @Override
            public void Error(String msg) {
                // On failure the previous grid, if any, stays visible.
                showToast(msg);

            }
        }, "").isShowMsg(false);
    }
}
