/*
 * Shows a paged, searchable list of certificates for the group named in the launching intent.
 * initView reads the group extras and wires the back button, the title, pull-to-refresh and
 * load-more. initData wires the keyboard search action and reloads when the search box is emptied.
 * onResume loads page 1 each time the screen returns. Every load goes through certificatelist,
 * which asks for ten rows and then either rebuilds the adapter for page 1 or appends a later page
 * to it. The fields page and loadmore are shared by all these listeners and the response
 * callbacks.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.CertificatelistAdapter1;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificatelistBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateList1Activity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.certificatelist_search_tv)
    TextView certificatelistSearchTv;
    @BindView(R.id.certificatelist_search_et)
    EditText certificatelistSearchEt;
    @BindView(R.id.certificatelist_recycler)
    RecyclerView certificatelistRecycler;
    @BindView(R.id.certificatelist_refresh)
    SmartRefreshLayout certificatelistRefresh;
    @BindView(R.id.certificatelist_no_tv)
    TextView certificatelistNoTv;
    List<CertificatelistBean.DataBean.ListBean> certificatelist = new ArrayList<>();
    private CertificatelistAdapter1 adapter;
    /**
     * The last page requested. Load-more raises it before sending, and a failed later page lowers
     * it again.
     */
    int page = 1;
    /**
     * Set to "last" once a page returns fewer than ten rows, which stops further load-more
     * requests. Refresh, search and every resume clear it.
     */
    private String loadmore = "";
    /**
     * Sent as certType with every request. It is 0 when the intent has no groupId extra.
     */
    public int groupId;
    public String groupName;
    public int official;

    @Override
    protected int initLayout() {
        return R.layout.activity_certificate_list1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", 0);
        // getStringExtra returns null when the extra is absent, in which case the title is set to
        // null text.
        groupName = intent.getStringExtra("groupName");
        official = intent.getIntExtra("official", 0);
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(groupName);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        certificatelistRecycler.setLayoutManager(linearLayoutManager);
        certificatelistRefresh.setRefreshHeader(new ClassicsHeader(this));
        certificatelistRefresh.setRefreshFooter(new ClassicsFooter(this));
        certificatelistRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always restarts at page 1 with the current trimmed search text and
                // clears the end marker.
                String search = certificatelistSearchEt.getText().toString().trim();
                loadmore = "";
                page = 1;
                certificatelist("1", search, "Refresh");
                // Ends the header animation after 100 ms without waiting for the response.
                certificatelistRefresh.finishRefresh(100);
            }

        });
        certificatelistRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                String search = certificatelistSearchEt.getText().toString().trim();
                // Asks for another page only while the last response was full. For example, after
                // a full page 2, page becomes 3 and is requested; once a short page has set
                // "last", the footer switches to no-more-data instead.
                if (!"last".equals(loadmore)) {
                    page++;
                    certificatelist(page + "", search, "LoadMore");
                    certificatelistRefresh.finishLoadMore(100);
                } else {
                    certificatelistRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        certificatelistSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled here. Returning true consumes it, and
                // any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    String strin = certificatelistSearchEt.getText().toString().trim();
                    loadmore = "";
                    // Clears the footer's no-more-data state as well, so load-more works again for
                    // the new result.
                    certificatelistRefresh.setNoMoreData(false);
                    page = 1;
                    certificatelist("1", strin,"");
                    return true;
                }
                return false;
            }
        });
        certificatelistSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box starts a refresh, which through the refresh listener reloads
                // page 1 with an empty filter.
                if (TextUtils.isEmpty(certificatelistSearchEt.getText().toString().trim())) {
                    certificatelistRefresh.autoRefresh();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, and asks for page 1 with the current search
        // text. The page, loadmore and the footer's no-more-data state are reset to match.
        loadmore = "";
        certificatelistRefresh.setNoMoreData(false);
        page = 1;
        certificatelist("1", certificatelistSearchEt.getText().toString().trim(),"");
    }

    /**
     * Sends a GET for one page with the given search text and the group's certType. page is passed
     * as a string, and "1" means start a fresh list.
     */
    public void certificatelist(String page, String search, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // Page size is fixed at ten, and the end-of-list check in Success depends on this value.
        map.put("rows", "10");
        map.put("text", search);
            map.put("certType", groupId + "");

        PostUtils.getInstance().doget(this, CommonUrl.certificate_certificatelist, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {
                Log.e("certificatelist", s);
                // Reads the row list out of the parsed response, using the data and list getters.
                List<CertificatelistBean.DataBean.ListBean> list = GsonUtil.GsonToBean(s, CertificatelistBean.class).getData().getList();

                // On page 1, an empty result shows the no-search message only when a search term
                // was given. An empty unfiltered list hides that text view.
                if ("1".equals(page)) {
                    // The empty-result message appears only for an empty page 1 with a search
                    // term. An empty list with no search term hides the text view.
                    if (list.size() > 0 || TextUtils.isEmpty(search)) {
                        certificatelistNoTv.setVisibility(View.GONE);

                    } else if (!TextUtils.isEmpty(search)) {
                        certificatelistNoTv.setVisibility(View.VISIBLE);
                        certificatelistNoTv.setText(R.string.no_search_cer);

                    }

                }
                // A short page marks the end of the list. For example, 23 results arrive as 10, 10
                // and 3 rows, so page 3 sets "last". Exactly 20 results leave it unset until an
                // empty page 3 arrives.
                if (list.size() < 10) {
                    loadmore = "last";
                }
                // Later pages are appended to the existing adapter. Page 1, or any response
                // arriving before an adapter exists, builds a new adapter, so the list is replaced
                // rather than extended.
                if (adapter!=null&&!"1".equals(page)){
                    adapter.loadMore(list);
                } else {
                    adapter = new CertificatelistAdapter1(CertificateList1Activity.this);
                    adapter.addData(list);
                    certificatelistRecycler.setAdapter(adapter);
                    certificatelistRecycler.setLayoutManager(new LinearLayoutManager(CertificateList1Activity.this));
                }



            }

            @Override
            public void Error(String s) {
                // The parameter named page shadows the field, hence the qualified name. A failed
                // later page steps the counter back so the next load-more asks for the same page
                // again, while page 1 leaves it unchanged.
                if (!"1".equals(page)) {
                    CertificateList1Activity.this.page--;
                }
                showToast(s);
            }
        }, "").isShowMsg(false);
    }

}
