/*
 * Lists system notifications in pages, with pull-to-refresh and load-more. The shared page counter
 * and msglist are driven by the two gesture listeners: refresh clears the list and restarts at
 * page 1, and load-more advances the page. Each then calls systemmsg with a type tag. systemmsg
 * appends each response to msglist, toggles the empty-state text and finishes the matching
 * gesture. It then hands the list to showList, which creates the adapter on the first call and
 * only notifies it afterwards.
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
import com.vellazo.adapter.SystemMsgAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.SystemMsgBean;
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

public class SystemMsgListActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView  titleNameBlue;
    @BindView(R.id.systemMsg_no_tv)
    TextView  systemMsgNoTv;
    @BindView(R.id.systemMsg_recycler)
    RecyclerView systemMsgRecycler;
    @BindView(R.id.systemMsg_refresh)
    SmartRefreshLayout systemMsgRefresh;
    /**
     * Accumulates every page loaded so far and is the list handed to the adapter; clearing it on
     * refresh is what empties the screen.
     */
    List<SystemMsgBean.DataBean.ListBean> msglist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_system_msg_list;
    }

    @Override
    protected void initView() {
        isshowmsg = false;
        ImmersionBar.with(this).statusBarColor(R.color.blue_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.system_notification));
        // The first load passes an empty type, so it finishes neither a refresh nor a load-more
        // gesture.
        systemmsg("1", "");
        systemMsgRefresh.setRefreshHeader(new ClassicsHeader(this));
        systemMsgRefresh.setRefreshFooter(new ClassicsFooter(this));
        systemMsgRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The adapter is notified right after clearing, so the view does not keep showing
                // rows that are no longer in msglist while page 1 loads.
                msglist.clear();
                if (systemMsgRecycler.getAdapter() != null) {
                    systemMsgRecycler.getAdapter().notifyDataSetChanged();
                }
                page=1;
                systemmsg("1", "Refresh");

            }
        });
        systemMsgRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2, a pull-up requests page 3. If that fails, Error
                // sets page back to 2, so the next pull-up asks for page 3 again.
                page++;
                systemmsg(page + "", "LoadMore");
            }
        });

    }

    /**
     * Page number of the most recent request; it starts at 1 to match the initial load in
     * initView.
     */
    int page=1;

    @Override
    protected void initData() {

    }

    public void systemmsg(String strpage, String type) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", strpage);
        //每页条数
        params.put("rows", "10");
        //消息类型（2系统消息）
        params.put("msgType", "2");
        PostUtils.getInstance().doget(this, CommonUrl.certificate_msglist, token, params,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String s) {
                        Log.e("msg", s);
                        SystemMsgBean msgBean = GsonUtil.GsonToBean(s, SystemMsgBean.class);
                        List<SystemMsgBean.DataBean.ListBean> list = msgBean.getData().getList();
                        // An empty page on load-more marks the end of the data and stops further
                        // load-more gestures.
                        if ("LoadMore".equals(type)) {
                            if(list.size()==0){
                                systemMsgRefresh.finishLoadMoreWithNoMoreData();
                            }else{
                                systemMsgRefresh.finishLoadMore(true);
                            }
                        }
                        for (SystemMsgBean.DataBean.ListBean bean : list) {
                            msglist.add(bean);
                        }
                        // The empty-state text depends on the whole accumulated list, not just the
                        // page that arrived.
                        if (msglist != null && msglist.size() > 0) {
                            systemMsgNoTv.setVisibility(View.GONE);
                        } else {
                            systemMsgNoTv.setVisibility(View.VISIBLE);
                        }
                        // The adapter over the whole msglist is set once and refreshed on later responses.
                        showList(msglist);
                        if ("Refresh".equals(type)) {
                            systemMsgRefresh.finishRefresh(true);
                        }
                    }

                    @Override
                    public void Error(String s) {
                        showToast(s);
                        // Only load-more rolls the page back; a failed refresh leaves msglist
                        // cleared and page at 1.
                        if ("LoadMore".equals(type)) {
                            page--;
                            systemMsgRefresh.finishLoadMore(false);
                        }
                        if ("Refresh".equals(type)) {
                            systemMsgRefresh.finishRefresh(false);
                        }
                    }

                }

                , "").isShowMsg(false);
    }

    /**
     * Later calls ignore the argument and notify the adapter built on the first call. Data must
     * therefore change in the list passed then, which here is always msglist.
     */
    public void showList(List<SystemMsgBean.DataBean.ListBean> list) {

        if (systemMsgRecycler.getAdapter() != null) {
            systemMsgRecycler.getAdapter().notifyDataSetChanged();
            return;
        }
        SystemMsgAdapter adapter = new SystemMsgAdapter(this, list);
        systemMsgRecycler.setLayoutManager(new LinearLayoutManager(this));
        systemMsgRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new SystemMsgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

    }
}
