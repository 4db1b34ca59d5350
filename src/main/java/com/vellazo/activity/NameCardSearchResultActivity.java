/*
 * Searches the user's saved name cards by the query passed in the "search" extra and lists the
 * matches, reloading each time the page resumes. nameCardList fetches up to 1000 cards in one
 * page, maps each to a NameholderSortBean, sorts them with the bean's PinyinComparator and hands
 * them to the adapter, or shows the empty-result text when nothing comes back. showbuttomdialog
 * opens an action sheet for one card; its pin and delete actions post to the server and then rerun
 * nameCardList with the same query so the list is rebuilt. The topping field carries the pin value
 * from the dialog's setup to its click handler.
 */
package com.vellazo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.adapter.NameCardSeachResoultAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.ExtentionInfoBean;
import com.vellazo.bean.NameCardlistBean;
import com.vellazo.bean.NameholderSortBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.PinyinUtils;
import com.vellazo.view.ButtomDialogView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名片夹搜索结果页
 */
public class NameCardSearchResultActivity extends BaseActivity {

    /**
     * Value sent as isPrecedence when the pin action is clicked: "0" when the card's precedence
     * was 1, "1" when it was 0, and "" for any other value. It is reset each time the dialog
     * opens.
     */
    public String topping = "";
    private TextView seach_tv;
    private TextView onseach_tv;
    private View dialog_layout;
    private ButtomDialogView bottom_dialog;
    private RecyclerView result_recycler;
    private NameCardSeachResoultAdapter adapter;
    /**
     * Replaced by a fresh list at the start of every nameCardList call, and that new list is what
     * the adapter receives.
     */
    private ArrayList<NameholderSortBean> mBeans;
    /**
     * Query read from the intent in initView and reused by every refresh after a pin or delete.
     */
    private String search;
    private ImageView back_tv;


    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_search_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();
        search = getIntent().getStringExtra("search");

        back_tv = findViewById(R.id.nameCardHolder_back_tv);
        seach_tv = findViewById(R.id.nameCardHolder_search_tv);
        onseach_tv = findViewById(R.id.nameCardHolder_no_tv);
        result_recycler = findViewById(R.id.nameCardseach_result_recycler);
        seach_tv.setText(search);
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the query text closes the page just like the back arrow.
        seach_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch lives here rather than in initView, so results reload whenever the page
        // returns to the foreground, not only on first display.
        nameCardList(search);
    }

    /**
     * 按名称查询名片夹列表
     */
    public void nameCardList( String search) {
        mBeans = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        // Only page 1 is requested, with up to 1000 rows, so one request covers up to 1000 matches
        // and no further pages are fetched.
        param.put("page", "1");
        param.put("rows", "1000");
        param.put("cardName", search);
        PostUtils.getInstance().doget(this, CommonUrl.cardBoxList, token, param, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                //请求成功处理
                Log.e("CardholderList", result);
                NameCardlistBean nameCardlistBean = GsonUtil.GsonToBean(result, NameCardlistBean.class);
                List<NameCardlistBean.DataBean.ListBean> mlistdata = nameCardlistBean.getData().getList();

                // A null or empty list skips the mapping loop and goes straight to the empty
                // branch.
                if (mlistdata != null && mlistdata.size() > 0) {

                    onseach_tv.setVisibility(View.GONE);
                    for (int f = 0; f < mlistdata.size(); f++) {

                        NameholderSortBean nameholderSortBean = new NameholderSortBean();
                        // Extension info arrives on each item as a JSON string and is parsed
                        // separately. When it parses to null, the three fields below become "";
                        // otherwise only non-empty values are copied and the rest keep the bean's
                        // defaults.
                        ExtentionInfoBean extentionInfoBean = GsonUtil.GsonToBean(mlistdata.get(f).getExtentionInfo(), ExtentionInfoBean.class);
                        if (extentionInfoBean != null) {
                            if (!TextUtils.isEmpty(extentionInfoBean.getKzProFe())) {
                                nameholderSortBean.kzProFe = extentionInfoBean.getKzProFe();
                            }
                            if (!TextUtils.isEmpty(extentionInfoBean.getKzFygieneFirm())) {
                                nameholderSortBean.kzFygieneFirm = extentionInfoBean.getKzFygieneFirm();
                            }
                            if (!TextUtils.isEmpty(extentionInfoBean.getKzEmail())) {
                                nameholderSortBean.email = extentionInfoBean.getKzEmail();
                            }

                        } else {
                            nameholderSortBean.kzProFe = "";
                            nameholderSortBean.kzFygieneFirm = "";
                            nameholderSortBean.email = "";
                        }
                        nameholderSortBean.certId = mlistdata.get(f).getCertId();
                        nameholderSortBean.istop = mlistdata.get(f).getIsPrecedence();
                        nameholderSortBean.holder_name = mlistdata.get(f).getCertificateHolderName();
                        nameholderSortBean.name_py = PinyinUtils.getPinYin(nameholderSortBean.holder_name);
                        nameholderSortBean.phonenum = mlistdata.get(f).getCertificatePhoneNumber();
                        // Only the first character of the holder name is passed, together with the
                        // pin flag; for example "Anna" passes "A", and an empty or null name
                        // passes "".
                        nameholderSortBean.fisrtSpell = PinyinUtils.getFirstSpell(TextUtils.isEmpty(nameholderSortBean.holder_name) ? "" : nameholderSortBean.holder_name.substring(0, 1), nameholderSortBean.istop);

                        nameholderSortBean.imgUrl = mlistdata.get(f).getThumbImgUrl();
                        mBeans.add(nameholderSortBean);
                    }
                    // Sorting is done once, after every bean has been built.
                    Collections.sort(mBeans, new NameholderSortBean.PinyinComparator());

                    // The first non-empty result creates and attaches the adapter; later results
                    // pass the new list to the existing adapter.
                    if (adapter == null) {
                        showdate();
                    } else {
                        adapter.loadMore(mBeans);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // With no matches, an existing adapter is given the fresh empty list, and the
                    // empty-result text is shown in place of rows.
                    if (adapter != null) {
                        adapter.loadMore(mBeans);
                    }
                    onseach_tv.setVisibility(View.VISIBLE);
                }

            }

            // A failure only toasts the message; the current list and the empty-text visibility
            // stay as they were.
            @Override
            public void Error(String result) {
                //请求失败处理
                showToast(result);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }


    /**
     * 添加持证人列表
     */
    public void showdate() {


        // Builds the adapter with the current mBeans, attaches it, and gives the list a vertical
        // LinearLayoutManager.
        adapter = new NameCardSeachResoultAdapter(this);
        adapter.addData(mBeans);
        result_recycler.setAdapter(adapter);
        result_recycler.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * 底部弹窗
     */
    public void showbuttomdialog(String cardId, int isPrecedence, String phone, String name, String email, Bitmap bitmap, String organization) {
        // The layout is inflated afresh for each dialog, so no listener from an earlier card
        // carries over.
        dialog_layout = LayoutInflater.from(this).inflate(R.layout.cardbox_dialog_layout, null);
        //绑定布局
        TextView topping = dialog_layout.findViewById(R.id.dialog_cardbox_topping);
        TextView maillist = dialog_layout.findViewById(R.id.dialog_cardbox_maillist);
        TextView delete = dialog_layout.findViewById(R.id.dialog_cardbox_delete);
        TextView cancel = dialog_layout.findViewById(R.id.dialog_cardbox_cancel);
        // The local TextView named topping shadows this field, hence the explicit this.topping
        // here and the qualified access in the click handler.
        this.topping = "";
        // Precedence 1 labels the action with the untopping text and will send "0"; precedence 0
        // labels it with the topping text and sends "1".
        if (isPrecedence == 1) {
            topping.setText(getString(R.string.untopping));
            this.topping = "0";
        }
        if (isPrecedence == 0) {
            topping.setText(getString(R.string.topping));
            this.topping = "1";
        }

        topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first. bottom_dialog is assigned below, before show(), so
                // it is set by the time any button can be clicked.
                bottom_dialog.dismiss();
                cardBoxTopping(cardId, NameCardSearchResultActivity.this.topping);
            }
        });
        maillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottom_dialog.dismiss();
                // ContactsPremiss runs first, and the contact is written only if
                // isContacts_permissions is already true once it returns; otherwise this click
                // writes nothing.
                ContactsPremiss();
                if (isContacts_permissions) {
                    writeContacts(NameCardSearchResultActivity.this, name, phone, email, bitmap, organization);
                }


            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_dialog.dismiss();
                cancelCardCollect(cardId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_dialog.dismiss();
            }
        });

        bottom_dialog = new ButtomDialogView(this, dialog_layout, true, true, 350, 245);

        bottom_dialog.show();
    }

    /**
     * 持证人相关信息置顶
     */
    public void cardBoxTopping(String cardid, String isPrecedence) {
        // The pin value is sent as given. On success the server's resultDetail is toasted and the
        // search is rerun so the list shows the new pin state.
        Map<String, String> param = new HashMap<>();
        param.put("cardId", cardid);
        param.put("isPrecedence", isPrecedence);

        // An empty loading message is passed here, unlike the list fetch, which shows the loading
        // string.
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.cardBoxTopping, token, param, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                //请求成功处理
                Log.e("topping", result);
                EidAuthBean bean = GsonUtil.GsonToBean(result, EidAuthBean.class);
                showToast(bean.getResultDetail());
                nameCardList(search);
            }

            @Override
            public void Error(String result) {
                //请求失败处理
                showToast(result);
            }
        }, "").isShowMsg(false);
    }


    /**
     * 名片删除
     */
    public void cancelCardCollect(String cardid) {
        Map<String, String> param = new HashMap<>();
        param.put("cardId", cardid);

        // Follows the same flow as pinning: toast the server's resultDetail, then rerun the search
        // so the list is rebuilt from the server.
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.cancelCardCollect, token, param, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                //请求成功处理
                Log.e("cancelCardCollect", result);
                EidAuthBean bean = GsonUtil.GsonToBean(result, EidAuthBean.class);
                showToast(bean.getResultDetail());
                nameCardList( search);
            }

            @Override
            public void Error(String result) {
                //请求失败处理
                showToast(result);
            }
        }, "").isShowMsg(false);
    }

    @Override
    protected void initData() {

    }

}
