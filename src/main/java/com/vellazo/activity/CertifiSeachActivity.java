/*
 * Certificate search screen: it shows recent search history as tags, lets the user search with the
 * keyboard's search action or by tapping a tag, and removes one or all records through a
 * confirmation dialog. History lives in a RecordsDao whose store name is built from the saved user
 * phone number, or from a random UUID when none is saved. A search stores the text in the DAO and
 * opens CertifiSeachResultActivity with it under the extra "search". getdata loads history off the
 * main thread and pushes it into the tag adapter on the main thread, and every DAO change
 * notification reruns initData.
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

/**
 * @desc: 证件搜索页面
 */
public class CertifiSeachActivity extends BaseActivity {

    // 当前页面的控件
    @BindView(R.id.nameCardHolder_search_et)
    EditText editText;
    @BindView(R.id.nameCardHolder_cancel_tv)
    TextView nameCardHolderCancelTv;
    @BindView(R.id.nameCardseach_rl)
    RelativeLayout nameCardseachRl;
    @BindView(R.id.tv_history_hint)
    TextView tvHistoryHint;
    @BindView(R.id.clear_all_records)
    ImageView clearAllRecords;
    @BindView(R.id.ll_history_content)
    RelativeLayout llHistoryContent;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;

    // 设置搜索历史默认的展示数量
    private final int DEFAULT_RECORD_NUMBER = 8;
    /**
     * Adapter over recordList for the tag layout; each initData run creates a new one, and getdata
     * pushes data into it only once it exists.
     */
    private TagAdapter<String> mRecordsAdapter;
    private RecordsDao mRecordsDao;
    /**
     * Current history shown as tags; getdata replaces this reference rather than refilling it, so
     * anything still holding the old list sees it emptied.
     */
    private List<String> recordList = new ArrayList<>();

    /**
     * Most recently shown confirmation dialog; the dialog buttons dismiss whatever instance this
     * field holds when they are pressed.
     */
    private CenterDialogView center_dialog;
    private RelativeLayout dialog_layout;
    private boolean mLayoutListenerAdded = false;

    // 记录登录成功后存储到SharedPreference中的用户手机号
    private String user_phoneNum;

    @Override
    protected int initLayout() {
        return R.layout.activity_name_card_seach2;
    }

    @Override
    protected void initView() {
        // 通过ImmersionBar设置状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)  // 设置状态栏的颜色
                .statusBarDarkFont(false) // 不使用深色字体
                .fitsSystemWindows(true)  // 设置布局与状态栏，不重叠
                .init();

        // 获取用户的手机号
        user_phoneNum = (String) new SharedPreferencesUtil(this).
                getSharedPreference("user_phoneNum", "");

        // With no saved phone number a fresh UUID is used, so the store name differs each time the
        // activity is created.
        if (TextUtils.isEmpty(user_phoneNum)) {
            user_phoneNum = UUID.randomUUID().toString();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Expects initView to have set user_phoneNum first; otherwise mRecordsDao stays null and the
     * listener setup at the end of this method throws.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(user_phoneNum) && mRecordsDao == null) {
            // The store name is "certifi" followed by the user key, so each user's certificate
            // search history is kept apart. One store serves the screen, though initData reruns.
            mRecordsDao = new RecordsDao(this, "certifi" + user_phoneNum);
        }
        // getdata()用于初始化获取tags的值
        getdata();

        // 1. 历史列表相关
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                // Inflated with attachToRoot false, so the tag layout adds the returned view
                // itself.
                TextView tv = (TextView) LayoutInflater.from(CertifiSeachActivity.this).
                        inflate(R.layout.tv_history, tagFlowLayout, false);

                // 长度限制
                if (s.length() > 10) {
                    s = s.substring(0, 10) + "...";
                }
                tv.setText(s);
                return tv;

            }
        };

        // 为TagFlowLayout设置适配器
        tagFlowLayout.setAdapter(mRecordsAdapter);

        // 为tag添加点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Puts the full record text in the search box and moves the cursor after its last
                // character.
                editText.setText("");
                editText.setText(recordList.get(position));
                editText.setSelection(editText.length());

                // Deleting and then adding the same record writes it again as the latest entry; an
                // empty record is only deleted, and no search starts.
                mRecordsDao.deleteRecord(recordList.get(position));
                if (!TextUtils.isEmpty(recordList.get(position))) {
                    // 数据库操作，增加一条最新的数据
                    mRecordsDao.addRecords(recordList.get(position));

                    Intent intent = new Intent(CertifiSeachActivity.this, CertifiSeachResultActivity.class);
                    intent.putExtra("search", recordList.get(position));
                    startActivity(intent);

                }
            }
        });

        // 为tag添加长点击事件
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View v, int position) {
                // Type 1 deletes the single record at this position once the user confirms.
                showDialog("确定要删除该条历史记录？", 1, position);
            }
        });

        // 管理tagFlowLayout的布局
        ViewTreeObserver viewTreeObserver = tagFlowLayout.getViewTreeObserver();
        // Added once, though initData reruns on every history change; it then runs on every global
        // layout pass of the window.
        if (!mLayoutListenerAdded) {
            mLayoutListenerAdded = true;
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tagFlowLayout.isOverFlow();
                    tagFlowLayout.isLimit();
                }
            });
        }

        nameCardHolderCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 清空所有历史记录的点击事件监听
        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 clears all records, and the position argument plays no part in it.
                showDialog("确定要删除全部历史记录？", 2, 0);
            }
        });

        // 编辑框的点击事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other editor actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索
                    hideSoftInput();

                    String s = editText.getText().toString().trim();
                    // Text that is blank after trimming is neither stored nor searched, though the
                    // action is still consumed.
                    if (!TextUtils.isEmpty(s)) {
                        // 持久化存储最新的搜索记录
                        mRecordsDao.addRecords(s);

                        Intent intent = new Intent(CertifiSeachActivity.this, CertifiSeachResultActivity.class);
                        intent.putExtra("search", s);
                        startActivity(intent);

                    }
                    return true;
                }
                return false;
            }
        });

        // Every DAO change reruns the whole of initData. History is re-queried, and the adapter
        // and all listeners but the layout listener are created and set again.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // 数据库使用完要关闭
        mRecordsDao.closeDatabase();
        // Removing the change listener here means no later DAO notification reruns initData on a
        // screen being destroyed.
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    /**
     * 弹出确认删除对话框
     *
     * @param titleinfo 对话框标题
     * @param type      1：删除单条记录   2：删除所有记录
     * @param position  要删除的记录位置
     */
    private void showDialog(String titleinfo, int type, int position) {
        // Copies for the button listeners below, which read them only when a button is pressed.
        final int flag = type;
        final int i = position;
        // A fresh dialog layout is inflated on every call, so each dialog gets its own views and
        // listeners.
        dialog_layout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.certifiedit_dialog_layout, null);
        final TextView title = dialog_layout
                .findViewById(R.id.certifiedit_dialog_title);
        Button btn_cancle = dialog_layout.findViewById(R.id.certifiedit_dialog_btn_cancle);
        Button btn_ok = dialog_layout.findViewById(R.id.certifiedit_dialog_btn_ok);

        title.setText(titleinfo);
        btn_ok.setText(getResources().getString(R.string.determine));
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_dialog.dismiss();
                // Position i is read from recordList as it stands at click time, so if the list
                // was reloaded while the dialog was open, the index points into the new list.
                if (flag == 1) {
                    mRecordsDao.deleteRecord(recordList.get(i));
                }
                if (flag == 2) {
                    mRecordsDao.deleteUsernameAllRecords();
                }
            }
        });
        // Replaces center_dialog, so both buttons of this dialog dismiss this new instance.
        center_dialog = new CenterDialogView(this, dialog_layout, true, true, 320, 180);
        center_dialog.show();
    }

    /**
     * Queries up to DEFAULT_RECORD_NUMBER records on an io thread and hands the list to the main
     * thread; the result arrives only after the calling initData run has finished, so that run's
     * adapter already exists when the data lands.
     */
    public void getdata() {
        //创建一个被观察者
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> recordsByNumber = mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER);
                //发送数据
                emitter.onNext(recordsByNumber);
            }
        })
                //调度器（子线程）
                .subscribeOn(Schedulers.io())
                //调度器（主线程）
                .observeOn(AndroidSchedulers.mainThread())
                //订阅被观察者，开始拿数据
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> s) throws Exception {
                        //数据
                        recordList.clear();
                        recordList = s;
                        // Without an adapter the list is only stored, and the next adapter created
                        // in initData is built over it.
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });
    }

}
