/*
 * Runs a real-name verification screen: the user enters a name and an ID number of at most 18
 * characters, and verification starts through the eID SDK with base_eID.choose_eid. Results come
 * back through EIDListener. A request packet is handed to sin_cmd1, a signed packet is posted by
 * eid_realname, and some outcomes switch to a face capture screen started with request code 101.
 * The captured photo returns in onActivityResult, is rescaled, written to face.jpg and uploaded
 * with the name and ID by real. The button handler must fill real_name and real_idnum before any
 * callback or result reads them, and both success paths set RESULT_OK and finish.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.selrolix.ctxx_eid_sdk201904.view.eIDListener;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.LoginPwdBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppImageUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.view.MyDialog;
import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class RealNameActivity extends BaseActivity implements eIDListener {

    @BindView(R.id.realname_btn)
    Button realnameBtn;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.realname_et_name)
    EditText realnameEtName;
    @BindView(R.id.realname_et_idnum)
    EditText realnameEtIdnum;
    /**
     * Holds the files for the multipart upload; it is cleared on each capture result so only the
     * latest photo is sent.
     */
    List<File> filelist = new ArrayList<>();
    /**
     * Points at face.jpg in the app's internal files directory; the same file is reused and
     * rewritten by each capture.
     */
    private File imgFile;
    /**
     * Custom keyboard for the ID field, created in initView; hidekeyboard checks it for null.
     */
    private KeyboardIdentity keyboardIdentity;


    /**
     * Created with the activity and cancelled in onDestroy, which ends the timer's background
     * thread.
     */
    private Timer t = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    protected int initLayout() {
        return R.layout.activity_real_name;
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
        titleNameBlue.setText(getResources().getString(R.string.mine_real));


        keyboardIdentity = new KeyboardIdentity(RealNameActivity.this);
        // Caps the ID input at 18 characters.
        realnameEtIdnum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Binds the custom keyboard to the ID field's input events.
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, realnameEtIdnum);
        realnameEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean timeout) {
                // The flag is true when the name field gains focus; the custom ID keyboard is
                // hidden then so it does not stay open over name entry.
                if (timeout) {
                    hidekeyboard();
                }
            }
        });
        //初始化跳转intent
        Intent intent = getIntent();
        String realnameStatus = intent.getStringExtra("realnameStatus");
        String user_name = intent.getStringExtra("user_name");
        String user_idNum = intent.getStringExtra("user_idNum");
        // Status "2" fills the name and ID from the intent, makes both fields unfocusable and
        // grey, and shows the R.string.real_name notice; in this state the button later skips ID
        // validation.
        if ("2".equals(realnameStatus)) {
            realnameEtName.setText(user_name);
            realnameEtIdnum.setText(user_idNum);
            realnameEtName.setFocusable(false);
            realnameEtIdnum.setFocusable(false);
            realnameEtName.setTextColor(Color.LTGRAY);
            realnameEtIdnum.setTextColor(Color.LTGRAY);
            //弹出真实信息提示框
            dialog(getString(R.string.real_name));

        }
        realnameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless isfaceLiveness_permissions is true after
                // FaceLivenessPremiss runs.
                FaceLivenessPremiss();
                //判断权限
                if (isfaceLiveness_permissions) {
                    hidekeyboard();
                    // Kept in fields because the eID callbacks and the face capture result read
                    // them later.
                    real_name = realnameEtName.getText().toString().trim();
                    real_idnum = realnameEtIdnum.getText().toString().trim();

                    if (TextUtils.isEmpty(real_name)) {
                        showToast(getResources().getString(R.string.print_name));
                    } else if (TextUtils.isEmpty(real_idnum)) {
                        showToast(getResources().getString(R.string.print_idnum));
                    } else {
                        try {
                            if ("2".equals(realnameStatus)) {
                                // Locked, prefilled data goes straight to eID without validation.
                                base_eID.choose_eid("ese", "");
                            } else {
                                // cardvalidate returns an empty string for a number it accepts;
                                // any other text, or a ParseException, shows the ID error toast
                                // instead of starting eID.
                                String date = IDCardValidate.cardvalidate(real_idnum);
                                if (TextUtils.isEmpty(date)) {
                                    base_eID.choose_eid("ese", "");
                                } else {
                                    showToast(getString(R.string.idnum_error));
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.idnum_error));
                        }
                    }
                }
            }
        });
    }

    /**
     * The null check covers calls made before initView has created the keyboard.
     */
    public void hidekeyboard() {
        if (null != keyboardIdentity) {
            keyboardIdentity.hideKeyboard();
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Built with no Looper during construction, so it runs on the main thread; eid_realname posts
     * success here as message 1, which toasts the detail, returns RESULT_OK with the original
     * intent and finishes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (1 == msg.what) {
                String result = (String) msg.obj;
                showToast(result + "");
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    @Override
    public void EIDListener(int whatListemer, String X) {
        // Dispatches on the SDK callback code, with X as that code's payload. Codes 1 and 21 open
        // the progress dialog, 20, 11 and 10 close it, and any other code is ignored.
        switch (whatListemer) {
            case 1:
                showProgressDlg("");
                break;
            case 20:
                String str = getString(R.string.eid_login_false);
                hideProgressDlg();
                signType(str);
                break;
            case 11:
                hideProgressDlg();
                Log.e("eIDReqPacket", X);
                // Hands the SDK request packet to sin_cmd1 together with the stored name and ID.
                sin_cmd1(X, "00", "sthjsjsrjtejejet", real_name, real_idnum);
                break;
            case 21:
                showProgressDlg("");
                // The packet delivered with code 21 is the signature that eid_realname posts for
                // verification.
                eid_realname(real_name, real_idnum, X);
                break;
            case 10:
                hideProgressDlg();
                // A message containing the fixed failure phrase opens the retry-or-face dialog;
                // any other message goes straight to face capture.
                if (X.contains("开通失败")) {
                    signType(getString(R.string.cancel_open_eid));
                } else {
                    toagree();
                }
                break;
        }
    }

    /**
     * Starts face capture in "verified" mode; the outcome returns to onActivityResult under
     * request code 101.
     */
    public void toagree() {
        Intent intent = new Intent(RealNameActivity.this, FaceIsAgreeActivity.class);
        intent.putExtra("collectMode", "verified");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends handling, so neither result code shows anything then.
        if (null != data) {
            if (requestCode == 101 && resultCode == 1) {
                filelist.clear();
                String base64 = data.getStringExtra("facephoto");

                // The photo is decoded, scaled by compressScale and re-encoded before it is
                // written, so the upload carries the scaled image rather than the received string.
                Bitmap bitmap = AppImageUtils.Base64ToBitMap(base64);
                Bitmap bitmap1 = AppImageUtils.compressScale(bitmap);
                String base64string = AppImageUtils.encodeImage(bitmap1);
                try {
                    // face.jpg is created only if absent; an IOException is only logged, and
                    // base64ToFile1 is still called with the file.
                    File baseDir = getFilesDir();
                    imgFile = new File(baseDir, "face.jpg");
                    if (!imgFile.exists()) {
                        imgFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File faceBase64 = AppImageUtils.base64ToFile1(base64string, imgFile);
                // null when the photo could not be written; nothing is sent then.
                if (faceBase64 != null) {
                    filelist.add(faceBase64);
                    real(real_idnum, real_name, filelist);
                } else {
                    showToast(getResources().getString(R.string.error));
                }

            }
            // For request 101, -1 shows the liveness failure toast; any other result code besides
            // 1 does nothing.
            if (requestCode == 101 && resultCode == -1) {
                showToast(getResources().getString(R.string.faceLiveness_false));
            }
        }
    }

    /**
     * faceid,真实信息认证
     */
    private void real(String idnum, String name, List faceurl1) {

        // Two text fields go with the photo list, which uploadFiles sends under the part name
        // "file".
        Map<String, String> map = new HashMap<>(2);
        map.put("idNum", idnum);
        map.put("realName", name);
        PostUtils.getInstance().uploadFiles(RealNameActivity.this, CommonUrl.realname, token, map, "file", faceurl1, new PostUtils.OnPostListener() {
            @Override
            public void Success(String s) {

                Log.e("mine_real", s + "@#");

                try {
                    // A parse failure or a null bean throws inside the try and ends in the generic
                    // error toast.
                    LoginPwdBean loginpwdBean = GsonUtil.GsonToBean(s, LoginPwdBean.class);
                    // Only the result "SUCCESS" returns RESULT_OK and finishes; otherwise the
                    // server's detail text is shown and the screen stays open.
                    if ("SUCCESS".equals(loginpwdBean.getResult())) {
                        loginpwdBean.getData();
                        showToast(loginpwdBean.getResultDetail());
                        Intent i = getIntent();
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        showToast(loginpwdBean.getResultDetail());
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.error));
                }
            }

            @Override
            public void Error(String e) {
                showToast(getResources().getString(R.string.error));
            }
        }, getString(R.string.identificationing)).isShowMsg(false);
    }

    /**
     * Eid,真实信息认证
     */
    private void eid_realname(String name, String idnum, String epk_eid_sign_packet) {

        Map map = new HashMap();
        map.put("name", name);
        map.put("idnum", idnum);
        map.put("eid_sign_packet", epk_eid_sign_packet);
        PostUtils.getInstance().sign_in_Post(RealNameActivity.this, CommonUrl.real_eidAuth_verification, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                Log.e("verification_eid", result);
                EidAuthBean eidAuthBean = GsonUtil.GsonToBean(result, EidAuthBean.class);
                // Error code "0000" counts as success and goes to the handler as message 1; any
                // other code only toasts the detail.
                if ("0000".equals(eidAuthBean.getErrorCode())) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = eidAuthBean.getResultDetail();
                    handler.sendMessage(msg);

                } else {

                    showToast(eidAuthBean.getResultDetail());

                }
            }

            @Override
            public void Error(String e) {

                showToast(e);

            }
        }, getString(R.string.identificationing)).isShowMsg(false);

        // Closes the progress dialog opened for code 21 once the request has been issued.
        hideProgressDlg();

    }

    /**
     * Shows str with two choices: continue runs eID selection again and useface opens face
     * capture. Each choice cancels the dialog first, and the back key also cancels it.
     */
    public void signType(String str) {
        View inflateView = getLayoutInflater().inflate(R.layout.face_or_eid_dialog, null);

        TextView messaga_tv = inflateView.findViewById(R.id.messaga_tv);
        TextView continue_tv = inflateView.findViewById(R.id.continue_tv);
        TextView useface_tv = inflateView.findViewById(R.id.useface_tv);
        messaga_tv.setText(str);
        //自定义一个dialog
        MyDialog mMyDialog = new MyDialog(RealNameActivity.this, 0, 0, inflateView, R.style.MyDialog);
        //点击空白处可以取消
        mMyDialog.setCancelable(true);
        //显示dialog
        mMyDialog.show();

        continue_tv.setOnClickListener(new View.OnClickListener() {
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

    /**
     * One-button notice; the OK button or the back key dismisses it.
     */
    public void dialog(String mess) {
        View inflateView = getLayoutInflater().inflate(R.layout.sycn_dialog_layout, null);

        TextView sycn_tv = inflateView.findViewById(R.id.sycn_tv);
        TextView ok_tv = inflateView.findViewById(R.id.ok_tv);
        sycn_tv.setText(mess);
        //自定义一个dialog
        MyDialog mMyDialog = new MyDialog(RealNameActivity.this, 0, 0, inflateView, R.style.MyDialog);
        //点击空白处可以取消
        mMyDialog.setCancelable(true);
        //显示dialog
        mMyDialog.show();
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer's thread so it does not outlive the activity.
        t.cancel();
    }

}
