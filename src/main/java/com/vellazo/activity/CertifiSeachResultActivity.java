/*
 * Shows the certificates that match a search keyword, which arrives in the launching intent under
 * "search". On every resume it asks `certificate_certificatelist` for page "1" with 10 rows and
 * the keyword as "text". It parses the reply into `CertificatelistBean` and puts the items in a
 * vertical `RecyclerView` through `CertificateSearchAdapter`. The first page decides whether the
 * no-results text is shown, and a page shorter than 10 rows marks the end in `loadmore`. The back
 * icon and the keyword text both close the screen.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.CertificateSearchAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificatelistBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertifiSeachResultActivity extends BaseActivity {

    @BindView(R.id.nameCardHolder_back_tv)
    ImageView nameCardHolderBackTv;
    @BindView(R.id.nameCardHolder_search_tv)
    TextView nameCardHolderSearchTv;
    @BindView(R.id.nameCardseach_rl)
    RelativeLayout nameCardseachRl;
    @BindView(R.id.nameCardseach_result_recycler)
    RecyclerView nameCardseachResultRecycler;
    @BindView(R.id.nameCardHolder_no_tv)
    TextView nameCardHolderNoTv;
    //根据关键字搜索人名证书
    private String search;
    /**
     * Starts empty and becomes "last" once a reply holds fewer than the 10 rows requested, for
     * example 7 items.
     */
    private String loadmore = "";
    /**
     * Created on the first page-"1" reply, then replaced by a new instance each time page "1"
     * loads again.
     */
    private CertificateSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_search_result;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        // The keyword is read once, here, and reused by every request made from `onResume`.
        search = getIntent().getStringExtra("search");
        nameCardHolderSearchTv.setText(search + "");
        nameCardHolderBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the keyword does the same as the back icon and closes this screen.
        nameCardHolderSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts at page "1", so the list is rebuilt from scratch rather than added
        // to.
        certificatelist("1", search, "");
    }

    /**
     * `page` is a string because it is sent as-is and compared with "1" when the reply comes back.
     * `type` is not put into the request.
     */
    public void certificatelist(String page, String search, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", "10");
        map.put("text", search);

        // `token` comes from the base activity. The listener runs `Success` with the raw response
        // text or `Error` with a message.
        PostUtils.getInstance().doget(CertifiSeachResultActivity.this, CommonUrl.certificate_certificatelist, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("certificatelist", data);
                List<CertificatelistBean.DataBean.ListBean> list = GsonUtil.GsonToBean(data, CertificatelistBean.class).getData().getList();
                // Only the first page changes the empty-state text, because later pages being
                // empty says nothing about whether any match exists.
                if ("1".equals(page)) {
                    if (list.size() > 0) {
                        nameCardHolderNoTv.setVisibility(View.GONE);
                    } else {
                        // With an empty or null keyword the no-results text keeps whatever
                        // visibility it already has.
                        if (!TextUtils.isEmpty(search)) {
                            nameCardHolderNoTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (list.size() < 10) {
                    loadmore = "last";
                }
                // A later page with an existing adapter is appended through `loadMore`. Page "1",
                // or the case where no adapter exists yet, builds a new adapter and layout
                // manager, so old rows are dropped.
                if (adapter != null && !"1".equals(page)) {
                    adapter.loadMore(list);
                } else {
                    adapter = new CertificateSearchAdapter(CertifiSeachResultActivity.this);
                    adapter.addData(list);
                    //设置Adapter
                    nameCardseachResultRecycler.setAdapter(adapter);
                    //设置layoutManager
                    nameCardseachResultRecycler.setLayoutManager(new LinearLayoutManager(CertifiSeachResultActivity.this));
                }


            }

            @Override
            public void Error(String msg) {
                // Failures only show the message; the list and the empty-state text stay as they
                // were.
                showToast(msg);

            }
        }, "").isShowMsg(false);
    }
}
