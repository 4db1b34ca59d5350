/*
 * Runs the name card search screen: a text box plus a tag cloud of past searches. Submitting a
 * non-empty term, or tapping a tag, stores the term through RecordsDao and opens
 * NameCardSearchResultActivity with the term under the extra "search". getdata loads up to
 * DEFAULT_RECORD_NUMBER terms on an io thread and hands them to recordList and the TagAdapter on
 * the main thread. A long press on a tag, or the clear icon, opens a confirm dialog that deletes
 * one record or all of them. Each dao change comes back through a callback that reruns initData.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.db.RecordsDao;
import com.vellazo.util.SharedPreferencesUtil;
import com.vellazo.view.CenterDialogView;
import com.vellazo.view.flowlayout.FlowLayout;
import com.vellazo.view.flowlayout.TagAdapter;
import com.vellazo.view.flowlayout.TagFlowLayout;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NameCardSeachActivity2 extends BaseActivity {
    /**
     * Holds the dialog currently shown, so that the button handlers built in showDialog can
     * dismiss it. Each showDialog call replaces it.
     */
    private CenterDialogView center_dialog;
    private RelativeLayout dialog_layout;

    @BindView(R.id.nameCardHolder_search_et)
    EditText editText;

    @BindView(R.id.nameCardHolder_cancel_tv)
    TextView nameCardHolderCancelTv;

    @BindView(R.id.nameCardseach_rl)
    RelativeLayout nameCardseachRl;

    @BindView(R.id.tv_history_hint)
    TextView tvHistoryHint ;

    @BindView(R.id.clear_all_records)
    ImageView clearAllRecords ;

    @BindView(R.id.ll_history_content)
    RelativeLayout llHistoryContent ;

    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout ;

    private RecordsDao mRecordsDao;
    /**
     * Passed to RecordsDao as its second argument. It comes from shared preferences or, failing
     * that, a random UUID.
     */
    private String user_phoneNum;
    private TagAdapter<String> mRecordsAdapter;
    /**
     * Limit handed to getRecordsByNumber, so at most this many history tags are requested.
     */
    private final int DEFAULT_RECORD_NUMBER = 8;
    /**
     * Replaced wholesale, not refilled, by each getdata result. Positions from tag clicks and long
     * presses index into whichever list is current.
     */
    private List<String> recordList = new ArrayList<>();
    /**
     * Stays true after the first initData, so reruns from the dao callback do not stack up extra
     * global layout listeners.
     */
    private boolean layoutListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_seach2;
    }

    @Override
    protected void initView() {
        // 沉浸式代码
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();

        // Reads "user_phoneNum" with an empty default. When nothing is stored, a new UUID is made
        // on every initView, so the key given to the dao differs on each launch.
        user_phoneNum = (String) new SharedPreferencesUtil(this).getSharedPreference("user_phoneNum", "");
        if (TextUtils.isEmpty(user_phoneNum)) {
           user_phoneNum = UUID.randomUUID().toString();
        }
    }

    @Override
    protected void initData() {
        // The dao is created once. A rerun of initData reuses it, and the callback registered on
        // it.
        if (mRecordsDao == null) {
            mRecordsDao = new RecordsDao(this, user_phoneNum);
        }
        // The load is asynchronous. The adapter below is built from the list as it stands now and
        // gets the loaded list through setData when the result arrives.
        getdata();

        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv_history = (TextView) LayoutInflater.from(NameCardSeachActivity2.this)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                // Labels longer than 10 characters are cut to their first 10 plus "...". For
                // example, "abcdefghijkl" shows as "abcdefghij...". Clicks still use the full
                // string from recordList.
                tv_history.setText((o.length()>10?o.substring(0,10)+"...":o));
                return tv_history;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        // 标签点击监听
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Clearing first and then setting the full term puts the cursor at the end, ready
                // for further typing.
                editText.setText("");
                editText.setText(recordList.get(position));
                editText.setSelection(editText.length());
                // The term is deleted and then added again. Each of these dao changes can trigger
                // the callback that reruns initData.
                mRecordsDao.deleteRecord(recordList.get(position));
                if (!TextUtils.isEmpty(recordList.get(position))){
                    mRecordsDao.addRecords(recordList.get(position));
                    Intent intent = new Intent(NameCardSeachActivity2.this, NameCardSearchResultActivity.class);
                    intent.putExtra("search", recordList.get(position));
                    startActivity(intent);
                }
            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                // Flag 1 tells showDialog to delete just the record at this position.
                showDialog("确定要删除该条历史记录？",1,position);
            }
        });

        if (!layoutListenerAdded) {
            layoutListenerAdded = true;
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass of the tag view tree, not only the first one.
                        tagFlowLayout.isOverFlow();
                        tagFlowLayout.isLimit();
                    }
                }
        );
        }

        nameCardHolderCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 2 removes all records; the position argument 0 is ignored on that path.
                showDialog("确定要删除全部历史记录？",2,0);
            }
        });

        //调用系统搜索触发的回调
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //EditorInfo.IME_ACTION_SEARCH表示当前触发的操作是搜索触发的
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //调用隐藏系统键盘
                    hideSoftInput();
                    // Trimmed, so a term of spaces only counts as empty and is neither stored nor
                    // searched.
                    String searchKey = editText.getText().toString().trim();
                    //判断搜索的关键字是否为空
                    if (!TextUtils.isEmpty(searchKey)) {
                        //修改数据库
                        mRecordsDao.addRecords(searchKey);
                        //打开搜索结果界面
                        Intent intent = new Intent(NameCardSeachActivity2.this, NameCardSearchResultActivity.class);
                        intent.putExtra("search", searchKey);
                        startActivity(intent);
                    }
                    // The search action is consumed even when the term is empty. Any other editor
                    // action returns false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        // Any change in the dao reruns initData. That reloads history, and also rebuilds the
        // adapter and sets every listener again except the layout listener.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });
    }

    /**
     * 加载历史记录
     */
    public void getdata(){
        // Queries the dao on an io thread and delivers the list on the main thread. Only one value
        // is emitted and no completion is sent.
        Observable.create(new ObservableOnSubscribe<List<String>>(){
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
            emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<List<String>>() {
             @Override
             public void accept(List<String> s) throws Exception {
             // 观察者接收事件 & 对返回的数据进行处理工作
             recordList.clear();
             // Clears the old list and then points recordList at the returned one, so the adapter
             // receives a new list object each time.
             recordList = s;
             // Null only if a result arrives before the adapter has ever been built. In that case
             // recordList is updated, and the adapter created afterwards starts from it.
             if (mRecordsAdapter!=null){
                 mRecordsAdapter.setData(recordList);
                 mRecordsAdapter.notifyDataChanged();
             }
            }
          });
    }

    /**
     * flag selects the action of the OK button: 1 deletes recordList at position, 2 deletes all of
     * this user's records, and any other value only closes the dialog.
     */
    private void showDialog(String dialogTitle, final int flag, final int position){
        // A fresh layout is inflated on every call, so the button listeners always bind to the
        // flag and position of this request.
        dialog_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.certifiedit_dialog_layout, null);
        TextView getTitle = dialog_layout.findViewById(R.id.certifiedit_dialog_title);
        Button getCancleBtn = dialog_layout.findViewById(R.id.certifiedit_dialog_btn_cancle);
        Button getOkBtn = dialog_layout.findViewById(R.id.certifiedit_dialog_btn_ok);
        getTitle.setText(dialogTitle);
        getOkBtn.setText(getResources().getString(R.string.determine));

        // 取消删除
        getCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_dialog.dismiss();
            }
        });

        getOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_dialog.dismiss();
                if (flag == 1){
                    // Looks up the term when OK is pressed, not when the dialog opens, so it uses
                    // recordList as it stands at that moment.
                    mRecordsDao.deleteRecord(recordList.get(position));
                }
                if (flag == 2){
                mRecordsDao.deleteUsernameAllRecords();
                }
           }
        });

        center_dialog = new CenterDialogView(this, dialog_layout, true, true,320,180);
        center_dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Skipped when initData never created the dao. The dao is closed and its change callback
        // removed before the activity's own teardown.
        if (mRecordsDao != null){
            mRecordsDao.closeDatabase();
            mRecordsDao.removeNotifyDataChanged();
        }
        super.onDestroy();
    }
}
