/*
 * Shows the user's receiving addresses in a list and opens AddReceivingAddressActivity from the
 * add row. Each onResume fetches the addresses with a GET that carries the token, so the list
 * reloads when the add screen closes. Showaddress builds the adapter and configures the list on
 * the first load and refreshes the existing adapter on later loads.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.ReceiveAddressAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.ReceivingAddressBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity {


    @BindView(R.id.receivingAddress_recycler)
    RecyclerView receivingAddressRecycler;
    private ReceiveAddressAdapter adapter;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.receiveaddress_add_ll)
    LinearLayout receiveaddressAddLl;
    /**
     * Latest list from the server; it is replaced on every successful fetch.
     */
    private List<ReceivingAddressBean.DataDTO> receivingAddressData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_receiving_address;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();


        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleNameBlue.setText(getResources().getString(R.string.mine_address));
    }

    @Override
    protected void initData() {
        receiveaddressAddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceivingAddressActivity.this, AddReceivingAddressActivity.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once in initData picks up addresses added on the add screen.
        receivingAddress();
    }



    /**
     * 收货地址
     */

    public void receivingAddress() {
        // No query parameters are sent; only the token goes with the request.
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(ReceivingAddressActivity.this, CommonUrl.getUserReceivingAddress, token, map, new PostUtils.OnPostListener() {

            @Override
            public void Success(String s) {
                // Parse failures are swallowed, so a bad response leaves the previous list on
                // screen without any message.
                try {
                    Log.e("receivingAddress", "" + s);
                    ReceivingAddressBean receivingAddressBean= GsonUtil.GsonToBean(s, ReceivingAddressBean.class);
                  receivingAddressData = receivingAddressBean.getData();
                    Showaddress(receivingAddressData);
                } catch (Exception e) {
                }
            }

            @Override
            public void Error(String s) {

                // Error text from PostUtils is shown as it is.
                showToast(s);
            }
        }, "").isShowMsg(false);
    }

    public void Showaddress(List<ReceivingAddressBean.DataDTO> mlist) {

        // The first load creates the adapter and sets up the list once; later loads pass the new
        // list to refresh.
        if (adapter==null){
            adapter = new ReceiveAddressAdapter(ReceivingAddressActivity.this);

            adapter.addData(mlist);
            // Item changes are taken not to change the list's own size.
            receivingAddressRecycler.setHasFixedSize(true);
            receivingAddressRecycler.setNestedScrollingEnabled(false);
            // The list never scrolls vertically on its own, and nested scrolling is off.
            receivingAddressRecycler.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            receivingAddressRecycler.setAdapter(adapter);
        }else {
            adapter.refresh(mlist);
        }

    }

    /**
     * Needs the adapter that Showaddress builds, so it must run after the first load.
     */
    private void setFooterView(RecyclerView recycler) {
        View footerView = LayoutInflater.from(this).inflate(R.layout.add_item, recycler, false);
        //设置底部增加按钮
        adapter.setFooterView(footerView);
    }

}
