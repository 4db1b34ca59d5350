/*
 * Shows a paged, searchable list of saved name cards fetched from the server, ten rows per
 * request. initView sets up the title bar and pull-to-refresh and loads page 1. initData wires the
 * search box. Every load goes through nameCardList, which builds a new adapter for page 1 and
 * appends later pages to the existing one; it also updates the shared page and loadmore fields
 * that the load-more listener reads. The bottom dialog from showbuttomdialog leads to pinning or
 * deleting a card, each of which reloads page 1 unfiltered on success, or to writing the card into
 * contacts.
 */
package com.vellazo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.NameCardHolderAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.NameCardlistBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.ButtomDialogView;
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

public class NameCardHolderActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.nameCardHolder_search_tv)
    TextView nameCardHolderSearchTv;
    @BindView(R.id.nameCardHolder_search_et)
    EditText nameCardHolderSearchEt;
    @BindView(R.id.nameCardHolder_manage_tv)
    TextView nameCardHolderManageTv;
    @BindView(R.id.nameCardHolder_recycler)
    RecyclerView nameCardHolderRecycler;
    @BindView(R.id.nameCardHolder_refresh)
    SmartRefreshLayout nameCardHolderRefresh;
    @BindView(R.id.nameCardHolder_no_tv)
    TextView nameCardHolderNoTv;

    /**
     * Replaced by a new instance whenever page 1 loads, which drops the earlier rows. Pages after
     * 1 are appended to it through loadMore.
     */
    private NameCardHolderAdapter adapter;

    /**
     * page is the last page number requested. loadmore becomes "last" once a response holds fewer
     * than 10 rows, and each fresh load of page 1 clears it again, with the footer's no-more-data
     * state.
     */
    int page = 1;
    private String loadmore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_holder;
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
            public void onClick(View view) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.home_name_card_box));

        // The first load asks for page 1 with no filter. The mode string is empty, so a failure
        // here leaves page unchanged.
        nameCardList("1", "", "");

        nameCardHolderRefresh.setRefreshHeader(new ClassicsHeader(this));
        nameCardHolderRefresh.setRefreshFooter(new ClassicsFooter(this));

        nameCardHolderRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps the current search term, so a filtered list stays filtered after a
                // pull-down.
                String search = nameCardHolderSearchEt.getText().toString().trim();
                loadmore = "";
                page = 1;
                nameCardList("1", search, "Refresh");
                // The header is closed 100 ms after the request starts, without waiting for the
                // response.
                nameCardHolderRefresh.finishRefresh(100);
            }
        });
        nameCardHolderRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                String search = nameCardHolderSearchEt.getText().toString().trim();
                // Example: page 2 returns 7 rows, so loadmore becomes "last". The next pull-up
                // shows the no-more-data footer and sends no request.
                if (!"last".equals(loadmore)) {
                    // page is raised before the request is sent. The Error callback lowers it
                    // again, because this call passes "LoadMore".
                    page++;
                    nameCardList(page + "", search, "LoadMore");
                    nameCardHolderRefresh.finishLoadMore(100);
                } else {
                    nameCardHolderRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        nameCardHolderSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. An empty term sends no request but
                // still consumes the action by returning true.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    hideSoftInput();
                    String et = nameCardHolderSearchEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(et)) {
                        page = 1;
                        loadmore = "";
                        // Clears the footer's no-more-data state so that the new search results
                        // can page again.
                        nameCardHolderRefresh.setNoMoreData(false);
                        nameCardList("1", et, "");
                    }
                    return true;
                }
                return false;
            }
        });

        //文本改变监听
        nameCardHolderSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String et = nameCardHolderSearchEt.getText().toString().trim();
                // Emptying the box calls autoRefresh. That runs the refresh listener with an empty
                // term, which restores the unfiltered list.
                if (TextUtils.isEmpty(et))
                    nameCardHolderRefresh.autoRefresh();
            }
        });
    }

    /**
     * 名片盒 page 页数 rows 多少行 cardName 名称搜索
     */
    public void nameCardList(String page, String cardName, String str) {
        // Rows are fixed at 10, which matches the size check that marks the last page.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", "10");
        params.put("cardName", cardName);
        // The str argument is read only in Error. It decides whether a failed request rolls back
        // the page counter.
        PostUtils.getInstance().doget(this, CommonUrl.cardBoxList, token, params, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("nameCardList", data);
                NameCardlistBean bean = GsonUtil.GsonToBean(data, NameCardlistBean.class);
                List<NameCardlistBean.DataBean.ListBean> list = bean.getData().getList();
                // A null list is treated as empty, so the size checks below count zero rows.
                if (list == null) list = new ArrayList<>();

                // The empty-result hint is updated only for page 1. Later pages leave it as it
                // was.
                if ("1".equals(page)) {
                    // The no-results hint is shown only when a search term was given. An empty
                    // unfiltered first page hides it.
                    if (list != null && list.size() > 0 || TextUtils.isEmpty(cardName))
                        nameCardHolderNoTv.setVisibility(View.GONE);
                    else if (!TextUtils.isEmpty(cardName)) {
                        nameCardHolderNoTv.setVisibility(View.VISIBLE);
                        nameCardHolderNoTv.setText(R.string.no_search_bus);
                    }
                }
                // Example: a page with exactly 10 rows leaves loadmore unchanged. One more pull-up
                // is then sent, and it may return 0 rows before the end is marked.
                if (list.size() < 10)
                    loadmore = "last";

                // page "1", or a missing adapter, builds a fresh adapter and layout manager. Any
                // other page appends to the current adapter.
                if (adapter != null && !"1".equals(page))
                    adapter.loadMore(list);
                else {
                    adapter = new NameCardHolderAdapter(NameCardHolderActivity.this);
                    adapter.addData(list);
                    nameCardHolderRecycler.setAdapter(adapter);
                    nameCardHolderRecycler.setLayoutManager(new LinearLayoutManager(NameCardHolderActivity.this));
                }
            }

            @Override
            public void Error(String error) {
                // The qualified field is needed because the String parameter page hides it.
                // Example: a failed request for page 3 sets the field back to 2, so the next
                // pull-up asks for page 3 again.
                if ("LoadMore".equals(str)) NameCardHolderActivity.this.page--;
                showToast(error);
            }
        }, getString(R.string.loading)).isShowMsg(false);
    }

    private ButtomDialogView bottom_dialog;
    private View dialog_layout;

    /**
     * Builds a new dialog and new listeners on each call. Each listener dismisses the dialog
     * before acting.
     */
    public void showbuttomdialog(String cardId, int isPrecedence, String phone, String name, String email, Bitmap thumb, String company) {
        dialog_layout = LayoutInflater.from(this).inflate(R.layout.cardbox_dialog_layout, null);//获取自定义布局
        TextView cardbox_topping = dialog_layout.findViewById(R.id.dialog_cardbox_topping);
        TextView cardbox_maillist = dialog_layout.findViewById(R.id.dialog_cardbox_maillist);
        TextView cardbox_delete = dialog_layout.findViewById(R.id.dialog_cardbox_delete);
        TextView cardbox_cancel = dialog_layout.findViewById(R.id.dialog_cardbox_cancel);

        // topping holds the value to send, which is the opposite of the card's current state. An
        // isPrecedence other than 0 or 1 leaves it empty and keeps the layout's label.
        topping = "";
        if (isPrecedence == 1) {
            cardbox_topping.setText(getString(R.string.untopping));
            topping = "0";
        }
        if (isPrecedence == 0) {
            cardbox_topping.setText(getString(R.string.topping));
            topping = "1";
        }
        cardbox_topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_dialog.dismiss();
                // The topping field is read at click time. A later call to showbuttomdialog
                // overwrites it before that click.
                cardBoxTopping(cardId, topping);
            }
        });
        cardbox_maillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_dialog.dismiss();
                writeContacts(NameCardHolderActivity.this, name, phone, email, thumb, company);
            }
        });
        cardbox_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_dialog.dismiss();
                cancelCardCollect(cardId);
            }
        });
        cardbox_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_dialog.dismiss();
            }
        });

        // bottom_dialog is assigned before show, so it is set whenever any listener above runs and
        // dismisses it.
        bottom_dialog = new ButtomDialogView(this, dialog_layout, true, true, 350, 245);
        bottom_dialog.show();

    }

    /**
     * Written by showbuttomdialog and read by that dialog's pin button.
     */
    public String topping = "";

    /**
     * 名片藏盒是否置顶 cardId 名片id isPrecedence 是否置顶（1是置顶，0是不置顶）
     */
    public void cardBoxTopping(String cardId, String isPrecedence) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("isPrecedence", isPrecedence);
        // An empty loading text is passed here, whereas nameCardList passes the loading string.
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.cardBoxTopping, token, params, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("topping", data);
                // This reloads page 1 unfiltered so the new order shows. The page and loadmore
                // fields are reset first.
                page = 1;
                loadmore = "";
                nameCardHolderRefresh.setNoMoreData(false);
                nameCardList("1", "", "");
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }

    /**
     * cancelCardCollect  取消收藏的名片（用户删除） cardId 名片id
     */
    public void cancelCardCollect(String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        PostUtils.getInstance().sign_in_Post(this, CommonUrl.cancelCardCollect, token, params, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("cancelCardCollect", data);
                // The toast shows before the list reloads, so the deleted card stays visible until
                // page 1 returns.
                showToast(getString(R.string.deleted));
                // After deleting, this reloads page 1 unfiltered. The page and loadmore fields are
                // reset first.
                page = 1;
                loadmore = "";
                nameCardHolderRefresh.setNoMoreData(false);
                nameCardList("1", "", "");
            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        }, "").isShowMsg(false);
    }
}
