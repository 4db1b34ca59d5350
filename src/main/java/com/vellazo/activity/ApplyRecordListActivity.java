/*
 * Shows the user's authorization records as a paged, pull-to-refresh list, fetched ten rows at a
 * time from the audit endpoint, and reuses the layout and row bean of the messages list. Rows pile
 * up in msgList, which the one adapter built by showList reads directly, and every full reload
 * clears it in place and resets page to 1. Loading starts in onResume and not in initData, so the
 * list is fetched again each time the screen comes back into view.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.ApplyRecordAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.ApplyMsgBean;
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

public class ApplyRecordListActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.applyMsg_recycler)
    RecyclerView applyMsgRecycler;
    @BindView(R.id.applyMsg_refresh)
    SmartRefreshLayout applyMsgRefresh;
    @BindView(R.id.applyMsg_no_tv)
    TextView applyMsgNoTv;


    List<ApplyMsgBean.DataBean.ListBean> msgList = new ArrayList<>();
    private ApplyRecordAdapter adapter;
    /**
     * Last page requested; load-more raises it before the request, for example from 1 to 2, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    private boolean isface=false;

    @Override
    protected int initLayout() {
        return R.layout.activity_apply_msg_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.blue_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleNameBlue.setText(getResources().getString(R.string.authorization_record));

        applyMsgRefresh.setRefreshHeader(new ClassicsHeader(ApplyRecordListActivity.this));
        applyMsgRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Refresh empties the rows and notifies the adapter before the request, then reloads page
        // 1 with type Refresh so the header is closed on the answer.
        applyMsgRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                msgList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                applymsg("1", "Refresh");
            }
        });

        applyMsgRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                page++;
                applymsg(page + "", "LoadMore");
            }
        });
    }

    /**
     * Left empty because the first page is loaded by onResume, which also runs when the activity
     * is first shown.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isface is false, each resume clears the rows and loads page 1 with an empty type,
        // so no refresh indicator is closed.
        if(!isface){
            msgList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
            applymsg("1","");
        }

    }

    /**
     * Follows the same paging rules as the messages list but sends no msgType; a LoadMore answer
     * with zero rows marks the footer as having no more data.
     */
    public void applymsg(String page, final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", "10");
        PostUtils.getInstance().doget(this, CommonUrl.certificate_msgAudit, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("applymsg", data);
                List<ApplyMsgBean.DataBean.ListBean> list = GsonUtil.GsonToBean(data, ApplyMsgBean.class).getData().getList();
                // type is compared by calling equals on itself, so it must not be null; callers
                // here pass Refresh, LoadMore or an empty string.
                if (type.equals("LoadMore")) {
                    if (list.size() == 0) {
                        applyMsgRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        applyMsgRefresh.finishLoadMore(true);
                    }
                }
                // Appended rows are not checked for duplicates, which is why every page-1 load
                // clears msgList first.
                for (ApplyMsgBean.DataBean.ListBean bean : list) {
                    msgList.add(bean);
                }
                if (msgList != null && msgList.size() > 0) {
                    applyMsgNoTv.setVisibility(View.GONE);
                } else {
                    applyMsgNoTv.setVisibility(View.VISIBLE);
                }

                showList(msgList);
                if (type.equals("Refresh")) {
                    applyMsgRefresh.finishRefresh(true);
                }
            }

            @Override
            public void Error(String data) {
                // A failed LoadMore steps page back so the next attempt asks for the same page; a
                // failed load with an empty type only shows the toast.
                showToast(data);
                if (type.equals("Refresh")) {
                    applyMsgRefresh.finishRefresh(false);
                } else if (type.equals("LoadMore")) {
                    applyMsgRefresh.finishLoadMore(false);
                    ApplyRecordListActivity.this.page--;
                }
            }
        }, "").isShowMsg(false);
    }

    /**
     * The adapter over the shared msgList is built once and refreshed on later calls, so the view
     * always shows every row loaded so far.
     */
    public void showList(List<ApplyMsgBean.DataBean.ListBean> list) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // The list passed in the first call stays the adapter's backing list; later arguments are
        // ignored.
        adapter = new ApplyRecordAdapter(this, list);
        applyMsgRecycler.setLayoutManager(new LinearLayoutManager(this));
        applyMsgRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ApplyRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }


}
