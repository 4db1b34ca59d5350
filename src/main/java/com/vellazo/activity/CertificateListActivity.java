/*
 * Shows a paged, searchable list of certificates fetched from the server ten rows at a time, with
 * pull-to-refresh and load-more through a SmartRefreshLayout. Every load goes through
 * certificatelist, which requests one page and either replaces the adapter (page 1) or appends to
 * it (later pages). The fields page and loadmore hold the paging state: page names the last page
 * asked for, and loadmore marks that the end was reached. Refresh, the keyboard search action and
 * clearing the search box reset that state and reload page 1 with the current trimmed text, while
 * load-more advances one page.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.CertificatelistAdapter;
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

public class CertificateListActivity extends BaseActivity {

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

    private int groupId;
    List<CertificatelistBean.DataBean.ListBean> certificatelist = new ArrayList<>();
    private CertificatelistAdapter adapter;
    /**
     * Page number of the most recent request; load-more raises it before asking, and a failed
     * load-more lowers it again, so after page 3 fails the next attempt asks for page 3 once more.
     */
    int page = 1;
    /**
     * Set to "last" once a response brings fewer than 10 rows, so load-more stops asking. Only a
     * refresh or a new search clears it back to "".
     */
    private String loadmore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_certificate_list;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(CertificateListActivity.this)
                .statusBarColor(R.color.blue_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId",0);
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.home_certificate));
        LinearLayoutManager manager = new LinearLayoutManager(CertificateListActivity.this);
        certificatelistRecycler.setLayoutManager(manager);

        // First load is page 1 with no search text, sent before the refresh listeners are
        // attached.
        certificatelist("1","","");

        //实例化，可以进行相关属性的配置
        certificatelistRefresh.setRefreshHeader(new ClassicsHeader(CertificateListActivity.this));
        certificatelistRefresh.setRefreshFooter(new ClassicsFooter(CertificateListActivity.this));
        certificatelistRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps whatever is typed, so a pull while searching reloads the filtered
                // page 1 rather than the full list.
                String text = certificatelistSearchEt.getText().toString().trim();
                loadmore = "";
                page = 1;
                certificatelist("1",text,"Refresh");
                // The header closes after 100 ms whether or not the response has arrived; the
                // reply replaces the list later.
                certificatelistRefresh.finishRefresh(100);
            }
        });
        certificatelistRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                String text = certificatelistSearchEt.getText().toString().trim();
                // Once a short page has set loadmore to "last", further pulls send no request and
                // only switch the footer to its no-more-data state.
                if(!"last".equals(loadmore)){
                    page++;
                    // For example, after pages 1 and 2 the field becomes 3 and "3" is sent as the
                    // page string.
                    certificatelist(""+page,text,"LoadMore");
                    // Like refresh, the footer closes after 100 ms without waiting for the reply.
                    certificatelistRefresh.finishLoadMore(100);
                }else{
                    certificatelistRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        certificatelistSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action reloads; other editor actions return false so
                // the default handling runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftInput();
                    String text = certificatelistSearchEt.getText().toString().trim();

                    loadmore = "";
                    // Re-enables the footer after an earlier finishLoadMoreWithNoMoreData, so
                    // paging works again for the new search.
                    certificatelistRefresh.setNoMoreData(false);
                    page = 1;
                    certificatelist("1",text,"");
                    return true;
                }
                return false;
            }
        });

        certificatelistSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = certificatelistSearchEt.getText().toString().trim();
                // Emptying the box (spaces only counts as empty after trim) starts the refresh
                // animation, which fires onRefresh and reloads the unfiltered page 1; typing text
                // alone sends nothing until the search key is pressed.
                if(TextUtils.isEmpty(text)){
                    certificatelistRefresh.autoRefresh();
                }
            }
        });
    }

    /*
     * 获取证书列表
     * */
    public void certificatelist(String page, String search,final String type){
        // The page and search parameters shadow the fields, so the fields are only reached through
        // CertificateListActivity.this; type only matters on failure, where "LoadMore" rolls back
        // the page counter.
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        // Page size is fixed at 10 here and the end-of-list test below compares against the same
        // 10, so the two must change together.
        map.put("rows","10");
        map.put("text",search);
        PostUtils.getInstance().doget(CertificateListActivity.this, CommonUrl.certificate_certificatelist, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String string) {
                Log.e("certificatelist",string);
                CertificatelistBean certificatelistBean = GsonUtil.GsonToBean(string, CertificatelistBean.class);

                List<CertificatelistBean.DataBean.ListBean> list = certificatelistBean.getData().getList();

                // The no-result text only changes for page 1. An empty page 1 with no search text
                // hides it.
                if ("1".equals(page)) {
                    if(list.size() > 0 || TextUtils.isEmpty(search)){
                        certificatelistNoTv.setVisibility(View.GONE);
                    }else{
                        if(!TextUtils.isEmpty(search)){
                            certificatelistNoTv.setVisibility(View.VISIBLE);
                            certificatelistNoTv.setText(R.string.no_search_cer);
                        }
                    }
                }

                // A full page of 10 leaves loadmore as it was, so the next load-more still asks;
                // with exactly 10 remaining rows one extra request returns 0 rows and only then
                // stops.
                if(list.size() < 10){
                    loadmore = "last";
                }
                // Page 1 always builds a fresh adapter, so a search or refresh drops the old rows
                // instead of appending; later pages append to the existing adapter.
                if (adapter != null && !"1".equals(page)) {
                    adapter.loadMore(list);
                } else {
                    adapter = new CertificatelistAdapter(CertificateListActivity.this);
                    adapter.addData(list);
                    certificatelistRecycler.setAdapter(adapter);
                    certificatelistRecycler.setLayoutManager(new LinearLayoutManager(CertificateListActivity.this));
                }
            }

            @Override
            public void Error(String error) {
                // Refresh and search failures leave page untouched because they always ask for
                // page 1.
                if ("LoadMore".equals(type)) {
                    CertificateListActivity.this.page--;
                }
                showToast(error);
            }
        }, "").isShowMsg(false);
    }
}
