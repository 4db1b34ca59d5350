/*
 * Shows a paged list of business cards with pull-to-refresh and load-more. initView sets up the
 * status bar, the back button, the title and the refresh listeners, then requests page 1.
 * businessCardList sends the page, the row count and the search text to the list endpoint. On
 * success it either builds a new adapter (page 1) or appends to the existing one. The page counter
 * and the loadmore marker are shared by the listeners and the response callbacks: refresh resets
 * both, load-more advances the counter only while the marker is not "last", and a failed load-more
 * steps it back. showList attaches a tap handler that opens BusinessCardInfoActivity for the
 * tapped card, so the adapter must already exist when it is called.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.BusinessCardAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.BusinessCardlistBean;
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

public class BusinessCardActivity extends BaseActivity {

    /**
     * BusinessCardActivity_ViewBinding assigns these five views from the ids in the annotations,
     * and its unbind sets them back to null.
     */
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.businessCard_recycler)
    RecyclerView businessCardRecycler;
    @BindView(R.id.businessCard_refresh)
    SmartRefreshLayout businessCardRefresh;
    @BindView(R.id.businessCard_no_tv)
    TextView businessCardNoTv;
    /**
     * Null until the first successful response. A new adapter is built on every page-1 response,
     * and later pages are appended to it.
     */
    private BusinessCardAdapter adapter;

    /**
     * Number of the last page requested. The load-more listener increments it before requesting,
     * and a failed load-more decrements it, so after an error it points back at the last page that
     * actually loaded.
     */
    int page=1;
    /**
     * Holds either "" or "last". A short page sets it to "last", and only pull-to-refresh clears
     * it, so load-more stops sending requests once the end has been reached.
     */
    private String loadmore="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected int initLayout() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void initView() {
        // Gives a gray status bar with light icons; fitsSystemWindows keeps the layout from
        // drawing underneath the bar.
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

        titleNameBlue.setText(getResources().getString(R.string.home_name_card));

        // The first load passes an empty type, so if it fails a toast is shown but page stays at
        // 1.
        businessCardList("1","","");


        businessCardRefresh.setRefreshHeader(new ClassicsHeader(BusinessCardActivity.this));
        businessCardRefresh.setRefreshFooter(new ClassicsFooter(BusinessCardActivity.this));
        businessCardRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                loadmore="";
                businessCardList("1","","Refresh");
                // The header closes after 100 ms without waiting for the response; the list
                // updates whenever the callback arrives.
                businessCardRefresh.finishRefresh(100);

            }
        });
        businessCardRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {


                // Example: after a page of 7 rows loadmore is "last", so the next pull shows the
                // no-more-data footer and sends no request. After a full page of 10 rows, it
                // requests page+1.
                if(!"last".equals(loadmore)){
                    page++;
                    businessCardList(page+"","","LoadMore");

                    businessCardRefresh.finishLoadMore(100);
                }else{
                    businessCardRefresh.finishLoadMoreWithNoMoreData();
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    /*
     * Requests one page (10 rows) of business cards; a page with fewer
     * than 10 rows marks the end of the list.
     * */
    public void businessCardList(String page,String search,String type) {
        // The page parameter shadows the page field. Inside the callbacks, page means the
        // requested string, and the field has to be reached through BusinessCardActivity.this.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", "10");
        map.put("text", search);

        PostUtils.getInstance().doget(BusinessCardActivity.this, CommonUrl.businessCardList, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("businessCardList", result);
                BusinessCardlistBean b = GsonUtil.GsonToBean(result, BusinessCardlistBean.class);

                List<BusinessCardlistBean.DataBean.ListBean> list = b.getData().getList();
                // A missing list is treated as empty, so the size checks below work and page 1
                // shows the empty-state text.
                if(list==null) list=new ArrayList<>();
                // Only the first page affects the empty-state text.
                if("1".equals(page)){
                    if(list!=null && list.size()>0){
                        businessCardNoTv.setVisibility(View.GONE);
                    }else{
                        businessCardNoTv.setVisibility(View.VISIBLE);
                    }
                }
                // A final page of exactly 10 rows does not set the marker. The next load-more then
                // gets 0 rows, and that response sets it.
                if(list.size()<10){
                    loadmore="last";
                }

                // Page "1" always replaces the adapter and drops rows from earlier pages; this is
                // how a refresh clears the list.
                if(adapter!=null && !"1".equals(page)){
                    adapter.loadMore(list);
                }else{
                    adapter =new BusinessCardAdapter(BusinessCardActivity.this);
                    adapter.addData(list);
                    businessCardRecycler.setAdapter(adapter);
                    businessCardRecycler.setLayoutManager(new LinearLayoutManager(BusinessCardActivity.this));

                }

            }

            @Override
            public void Error(String error) {
                // Only a failed load-more steps the field back. Example: a pull for page 3 that
                // fails leaves page at 2, so the next pull asks for page 3 again.
                if("LoadMore".equals(type)) BusinessCardActivity.this.page--;
                showToast(error);

            }
        }, "").isShowMsg(false);


    }

    /**
     * Puts a tap listener on the current adapter, so adapter must be non-null here. The tapped
     * position is looked up in the list passed to this method, so that list must line up with the
     * adapter's rows.
     */
    public void showList(List<BusinessCardlistBean.DataBean.ListBean> list) {

        adapter.setOnItemClickListener(new BusinessCardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                String certId=list.get(position).getCertId();
                String desCertId=list.get(position).getDesCertId();
                // Both ids are passed to BusinessCardInfoActivity as the extras "certId" and
                // "desCertId".
                Intent intent =new Intent(BusinessCardActivity.this, BusinessCardInfoActivity.class);
                intent.putExtra("certId",certId);
                intent.putExtra("desCertId",desCertId);
                startActivity(intent);

            }
        });

    }

}
