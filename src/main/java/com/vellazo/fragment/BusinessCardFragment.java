/*
 * Shows a paged list of business cards fetched from the server, ten per request, with
 * pull-to-refresh and pull-to-load-more. The page field and the loadmore marker are shared between
 * the two pull listeners and the response callbacks. Refresh resets both and asks for page 1,
 * while load-more advances the page first and rolls it back if the request fails. Each page-1
 * response builds a fresh adapter, and later pages are appended to the existing one. The hosting
 * activity must be a NameCardsActivity, since its token goes with every request.
 */
package com.vellazo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellazo.R;
import com.vellazo.activity.NameCardsActivity;
import com.vellazo.adapter.BusinessCardFragmentAdapter;
import com.vellazo.bean.BusinessCardlistBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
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

public class BusinessCardFragment extends Fragment {
    @BindView(R.id.businessCard_recycler)
    RecyclerView businessCardRecycler;
    @BindView(R.id.businessCard_refresh)
    SmartRefreshLayout businessCardRefresh;
    @BindView(R.id.businessCard_no_tv)
    TextView businessCardNoTv;
    private Unbinder unbinder;
    private NameCardsActivity activity;
    /**
     * Number of the last page requested; it is advanced before a load-more request and decremented
     * again if that request fails.
     */
    int page = 1;
    private BusinessCardFragmentAdapter adapter;
    /**
     * Set to "last" once a response holds fewer than ten rows. While it is set, load-more requests
     * nothing, and only a refresh clears it.
     */
    private String loadmore = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before the first request, because businessCardList reads the token from it.
        activity = (NameCardsActivity) getActivity();
        // Initial load. Its empty type means a failure here leaves page untouched.
        businessCardList("1", "", "");
        businessCardRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        businessCardRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        businessCardRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                loadmore = "";
                businessCardList("1", "", "Refresh");
                // Closes the header after 100 ms without waiting for the response.
                businessCardRefresh.finishRefresh(100);
            }
        });
        businessCardRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (!"last".equals(loadmore)) {
                    // Example: after page 1 this sends "2"; if that fails, Error sets page back to
                    // 1, so the next pull retries page 2.
                    page = page + 1;
                    businessCardList(page + "", "", "LoadMore");
                    businessCardRefresh.finishLoadMore(100);
                } else {
                    businessCardRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });


    }

    /**
     * 名片夹列表
     */
    public void businessCardList(String page, String search, String type) {
        // The page parameter shadows the field, so this method reads only the string passed in.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // Page size of ten, matching the under-ten test below that marks the last page.
        map.put("rows", "10");
        map.put("text", search);
        PostUtils.getInstance().doget(activity, CommonUrl.businessCardList, activity.token, map, new PostUtils.OnPostListener() {

            @Override
            public void Success(String msg) {
                Log.e("businessCardList", msg);
                BusinessCardlistBean bean = GsonUtil.GsonToBean(msg, BusinessCardlistBean.class);
                List<BusinessCardlistBean.DataBean.ListBean> list = bean.getData().getList();
                if (list == null) list = new ArrayList<>();
                // Only a page-1 response decides whether the empty-list text is shown.
                if ("1".equals(page)) {
                    if (list == null || list.size() == 0) {
                        businessCardNoTv.setVisibility(View.VISIBLE);
                    } else {
                        businessCardNoTv.setVisibility(View.GONE);
                    }
                }
                // Example with 25 cards: pages 1 and 2 return ten each, and page 3 returns five
                // and marks the last page. With exactly 20 cards, page 3 comes back empty, and
                // that empty page is what sets the marker.
                if (list.size() < 10) {
                    loadmore = "last";
                }
                // A page-1 response replaces the adapter, so a refresh discards every row loaded
                // before it.
                if (adapter == null || "1".equals(page)) {
                    adapter = new BusinessCardFragmentAdapter(activity);
                    adapter.addData(list);
                    businessCardRecycler.setAdapter(adapter);
                    businessCardRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                } else {
                    adapter.loadMore(list);
                }
            }

            @Override
            public void Error(String msg) {
                // Qualified because the page parameter shadows the field. Only load-more failures
                // roll back, since refresh and the first load always ask for page 1.
                if ("LoadMore".equals(type)) BusinessCardFragment.this.page--;
                activity.showToast(msg);
            }
        }, "").isShowMsg(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which nulls the view fields.
        unbinder.unbind();
    }
}
