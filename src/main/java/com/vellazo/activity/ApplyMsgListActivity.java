/*
 * Shows the user's authorization requests as a paged, pull-to-refresh list and lets one request be
 * verified by face capture or by an eID signature. applymsg fetches ten rows of message type 1 per
 * page into msgList, and the single adapter built by showList keeps reading that list, so refresh
 * and a successful verification clear it and reload page 1. used_verification_type stores msgid
 * and status. It then either starts eID selection or sends the user to real-name setup, based on
 * user_realnameStatus, which userInfo refreshes on every resume. Results come back through
 * EIDListener and onActivityResult, which end in msg_sign_eid or msg_verification_face using the
 * stored msgid and status.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.selrolix.ctxx_eid_sdk201904.view.eIDListener;

import com.vellazo.R;
import com.vellazo.adapter.ApplyMsgAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.ApplyMsgBean;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.LoginPwdBean;
import com.vellazo.bean.UserInfoBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppImageUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.MyDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyMsgListActivity extends BaseActivity implements eIDListener {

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

    /**
     * Every row loaded so far, in page order; the adapter holds this same list, so it is cleared
     * in place and never replaced.
     */
    List<ApplyMsgBean.DataBean.ListBean> msgList = new ArrayList<>();
    private ApplyMsgAdapter adapter;
    /**
     * Last page asked for by load-more; reset to 1 whenever the list reloads from page 1.
     */
    int page = 1;
    /**
     * Files sent with the face verification; it is emptied before each face result so that only
     * the newest photo is uploaded.
     */
    List<File> filelist = new ArrayList<>();
    /**
     * Target file face.jpg under the app's files directory, overwritten for each face capture.
     */
    private File imgFile;
    /**
     * Request id and status saved by used_verification_type and read later by
     * msg_verification_face and msg_sign_eid, because the face or eID result arrives in a separate
     * callback.
     */
    private String msgid = "";
    private String status;
    /**
     * Real-name flag from the last userInfo response; it is null until that response arrives, and
     * used_verification_type treats null like any value other than "1".
     */
    private String user_realnameStatus;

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
        isshowmsg = false;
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

        titleNameBlue.setText(getResources().getString(R.string.authorization_application));

        applyMsgRefresh.setRefreshHeader(new ClassicsHeader(ApplyMsgListActivity.this));
        applyMsgRefresh.setRefreshFooter(new ClassicsFooter(this));

        // Pull-down refresh empties the rows and notifies the adapter before the request so stale
        // rows disappear at once, then reloads page 1 with type Refresh so the header is closed on
        // the answer.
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
                // The counter moves before the request is sent, e.g. from 2 to 3, and is
                // stepped back on error.
                page++;
                applymsg(page + "", "LoadMore");
            }
        });
    }

    @Override
    protected void initData() {
        // The first load passes an empty type, so neither the header nor the footer is told to
        // finish.
        applymsg("1", "");
    }

    /**
     * Dispatches eID callbacks by code: 1 and 2 show the progress dialog, 10, 11 and 20 hide it,
     * and 21 shows it and sends the signed packet to the server; other codes are ignored.
     */
    @Override
    public void EIDListener(int message, String eIDData) {
        switch (message) {
            case 1:
                showProgressDlg("");
                Log.e("eIDReqPacket", eIDData);
                break;
            case 2:
                showProgressDlg(" ");
                Log.e("eIDReqPacket", "begin");

                break;
            case 10:
                hideProgressDlg();
                Log.e("eIDReqPacket", eIDData);
                // If the result text contains this failure marker, a dialog offers retrying eID or
                // switching to face; otherwise face capture starts directly.
                if (eIDData.contains("开通失败")) {

                    signType(getString(R.string.cancel_open_eid));
                } else {
                    toagree();
                }
                break;
            case 11:
                hideProgressDlg();
                Log.e("eIDReqPacket", eIDData);
                sin_cmd(eIDData, "00", "sthjsjsrjtejejet");
                break;
            case 20:
                hideProgressDlg();
                // Code 20 offers the same eID-or-face choice, worded with the eID login failure
                // text.
                String s = getString(R.string.eid_login_false);
                signType(s);
                break;

            case 21:
                showProgressDlg(" ");
                msg_sign_eid(eIDData); //签名成功
                break;
        }
    }

    /**
     * Starts face capture in certCheck mode; its result returns to onActivityResult under request
     * code 101.
     */
    public void toagree() {
        Intent intent = new Intent(this, FaceIsAgreeActivity.class);
        intent.putExtra("collectMode", "certCheck");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the real-name status on each return to this screen, so used_verification_type
        // sees the latest value.
        userInfo();
    }

    /**
     * Fetches one page of ten rows and appends it to msgList; type is Refresh, LoadMore or empty,
     * and it only decides which refresh indicator is closed. For example, a load-more that returns
     * zero rows marks the footer as having no more data, while an empty first page leaves msgList
     * empty and shows the empty-list text.
     */
    public void applymsg(String page, final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", "10");
        map.put("msgType", "1");
        PostUtils.getInstance().doget(this, CommonUrl.certificate_msglist, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("applymsg", data);
                // Rows are appended without merging, so callers must clear msgList before asking
                // for page 1 again, or rows would appear twice.
                List<ApplyMsgBean.DataBean.ListBean> list = GsonUtil.GsonToBean(data, ApplyMsgBean.class).getData().getList();
                if ("LoadMore".equals(type)) {
                    if (list.size() == 0) {
                        applyMsgRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        applyMsgRefresh.finishLoadMore(true);
                    }
                }
                for (ApplyMsgBean.DataBean.ListBean bean : list) {
                    msgList.add(bean);
                }
                // The empty-list text is hidden when rows exist and shown otherwise.
                if (msgList != null && msgList.size() > 0) {
                    applyMsgNoTv.setVisibility(View.GONE);
                } else {
                    applyMsgNoTv.setVisibility(View.VISIBLE);
                }
                showList(msgList);
                if ("Refresh".equals(type)) {
                    applyMsgRefresh.finishRefresh(true);
                }
            }

            @Override
            public void Error(String data) {
                // The server's error text is shown as is, and rows already in msgList stay on
                // screen.
                showToast(data);
                if ("Refresh".equals(type)) {
                    applyMsgRefresh.finishRefresh(false);
                }
                if ("LoadMore".equals(type)) {
                    ApplyMsgListActivity.this.page--;
                    applyMsgRefresh.finishLoadMore(false);
                }
            }
        }, "").isShowMsg(false);
    }

    /**
     * The adapter over the shared msgList is built once and refreshed on later calls, so the view
     * always shows the whole accumulated list.
     */
    public void showList(List<ApplyMsgBean.DataBean.ListBean> list) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // After this first call the list argument is ignored; the adapter keeps the reference
        // given here.
        adapter = new ApplyMsgAdapter(this, list);
        applyMsgRecycler.setLayoutManager(new LinearLayoutManager(this));
        applyMsgRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ApplyMsgAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }

    /**
     * Uploads the face photo files under the form field "file" together with msgId and status,
     * showing the verificationing progress text. A SUCCESS result shows the detail and reloads
     * from page 1; any other result only shows its detail, and a parse failure or request error
     * shows the generic error text.
     */
    public void msg_verification_face(String msgId, String statu, List filelist) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("status", statu);

        PostUtils.getInstance().uploadFiles(this, CommonUrl.msg_verification_face, token, map, "file", filelist, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("msg_verification_face", data + "@#");
                try {
                    LoginPwdBean bean = GsonUtil.GsonToBean(data, LoginPwdBean.class);
                    if ("SUCCESS".equals(bean.getResult())) {
                        showToast(bean.getResultDetail());
                        msgList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        page = 1;
                        applymsg("1", "");
                    } else {
                        showToast(bean.getResultDetail());
                    }

                } catch (Exception e) {
                    showToast(getResources().getString(R.string.error));
                }
            }

            @Override
            public void Error(String data) {
                showToast(getResources().getString(R.string.error));
            }
        }, getString(R.string.verificationing)).isShowMsg(true);
    }

    /**
     * Saves the request being verified, then starts eID selection when the real-name flag equals
     * "1"; otherwise it asks for real-name setup, whose result under request 202 starts eID
     * selection.
     */
    public void used_verification_type(String msgId, String statu) {
        msgid = msgId;
        status = statu;
        if ("1".equals(user_realnameStatus)) {
            base_eID.choose_eid("ese", "");
        } else {
            showToast(getString(R.string.pelese_real));
            Intent intent = new Intent(this, RealNameActivity.class);
            startActivityForResult(intent, 202);
        }
    }

    /**
     * Posts an empty body to fetch the user profile and keeps only the real-name status; a parse
     * failure is swallowed, so the previous value stays in place.
     */
    public void userInfo() {
        Map<String, String> map = new HashMap<>();

        PostUtils.getInstance().sign_in_Post(this, CommonUrl.getuserinfo, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                try {
                    Log.e("userInfo", data);
                    UserInfoBean infoBean = GsonUtil.GsonToBean(data, UserInfoBean.class);


                    user_realnameStatus = infoBean.getData().getRealnameStatus();



                } catch (Exception e) {

                }

            }

            @Override
            public void Error(String data) {
                showToast(data);
            }
        }, "").isShowMsg(false);
    }

    /**
     * Sends the eID signature packet with the saved msgid and status; the returned detail text is
     * shown, and the list is reloaded from page 1 without checking for a success code.
     */
    public void msg_sign_eid(String eid) {
        Map<String, String> map = new HashMap<>();
        map.put("eid_sign_packet", eid);
        map.put("msgId", msgid);
        map.put("status", status);

        PostUtils.getInstance().sign_in_Post(this, CommonUrl.msg_verification_eid, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("verification_eid", data);
                EidAuthBean bean = GsonUtil.GsonToBean(data, EidAuthBean.class);
                showToast(bean.getResultDetail());
                msgList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                applymsg("1", "");

            }

            @Override
            public void Error(String data) {
                showToast(data);
            }
        }, "").isShowMsg(false);
        // Runs right after the request call returns, outside its callbacks, and closes the dialog
        // opened for code 21.
        hideProgressDlg();
    }

    /**
     * Shows a cancelable dialog with the given message and two choices: continue restarts eID
     * selection, and the face option starts face capture; each choice cancels the dialog first.
     */
    public void signType(String content) {
        View dialogView = getLayoutInflater().inflate(R.layout.face_or_eid_dialog, null);
        TextView messagaTv = dialogView.findViewById(R.id.messaga_tv);
        TextView continueTv = dialogView.findViewById(R.id.continue_tv);
        TextView useface_tv = dialogView.findViewById(R.id.useface_tv);
        messagaTv.setText(content);

        final MyDialog mMyDialog = new MyDialog(this, 0, 0, dialogView, R.style.MyDialog);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
                base_eID.choose_eid("ese", "");
            }
        });
        useface_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
                toagree();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored entirely, for every request code.
        if (data != null) {
            // Face result 1 carries the photo as Base64 in facephoto; it is decoded, scaled down,
            // encoded again and written to face.jpg before upload.
            if (requestCode == 101 && resultCode == 1) {
                filelist.clear();
                String faceimg = data.getStringExtra("facephoto");

                Bitmap bitmap1 = AppImageUtils.Base64ToBitMap(faceimg);
                //压缩并转base64
                String baseimg = AppImageUtils.encodeImage(AppImageUtils.compressScale(bitmap1));//脸部照片
                try {
                    //写照片文件
                    File fileP = ApplyMsgListActivity.this.getFilesDir();
                    // 图片文件
                    imgFile = new File(fileP, "face.jpg");
                    // A createNewFile failure is only logged; imgFile is already set, and
                    // base64ToFile1 decides whether a file comes back.
                    if (imgFile.exists() == false) {
                        imgFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File faceFile = AppImageUtils.base64ToFile1(baseimg, imgFile);
                // null when the photo could not be written; nothing is sent then.
                if (faceFile != null) {
                    filelist.add(faceFile);
                    msg_verification_face(msgid, status, filelist);
                } else {
                    showToast(getResources().getString(R.string.error));
                }
            }
            // For request 101, RESULT_OK (-1) is treated as a liveness failure; only result 1
            // counts as success.
            if (requestCode == 101 && resultCode == -1) {
                showToast(getResources().getString(R.string.faceLiveness_false));
            }
            // After real-name setup returns RESULT_OK, eID selection starts directly without
            // checking the real-name flag again.
            if (requestCode == 202 && resultCode == -1) {
                base_eID.choose_eid("ese", "");
            }
        }

    }
}
