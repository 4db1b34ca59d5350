/*
 * Shows a single switch for syncing other digital certificates and keeps it in step with the
 * server. querySyncConf reads the saved setting and sets the switch. The change listener mirrors
 * every switch state into the isSyncCert field, and a user tap then sends that field through
 * isSyncOtherCert. On success a dialog confirms the new state; on failure the switch is flipped
 * back, which through the same listener restores isSyncCert.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.EidAuthBean;
import com.vellazo.bean.QuerySyncConfBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.MyDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息同步设置
 */
public class SyncDataActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView  titleNameBlue;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.SyncData_switch)
    Switch  SyncDataSwitch;
    /**
     * 1 means sync on and 0 means off. The field is updated only by the change listener, so it
     * follows the switch.
     */
    int isSyncCert=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_sync_data;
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
        titleNameBlue.setText(getResources().getString(R.string.synchronization));
        querySyncConf();
    }

    @Override
    protected void initData() {
        // A tap on a CompoundButton toggles its state, firing the change listener, before the
        // click listener runs. That is why isSyncOtherCert already sees the new value.
        SyncDataSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSyncOtherCert();
            }
        });
        // Setting the switch to the state it already has does nothing in CompoundButton, so these
        // setChecked calls do not re-enter the listener. Programmatic changes from querySyncConf
        // also pass through here and update isSyncCert without sending a request.
        SyncDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SyncDataSwitch.setChecked(true);//开启信息同步
                    isSyncCert=1;
                }else{
                    SyncDataSwitch.setChecked(false);
                    isSyncCert=0;
                }
            }
        });

    }

    //查询其他数字证书同步
    public void querySyncConf() {
        Map<String, String> param = new HashMap<String, String>();
        PostUtils.getInstance().doget(this, CommonUrl.querySyncConf, token, param,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String s) {
                        Log.e("querySyncConf", s);
                        QuerySyncConfBean bean = GsonUtil.GsonToBean(s, QuerySyncConfBean.class);
                        // Only 0 and 1 move the switch; any other value leaves both the switch and
                        // isSyncCert unchanged.
                        int isSyncCert = bean.getData().getIsSyncCert();
                         if(isSyncCert==0) {
                             SyncDataSwitch.setChecked(false);
                         }
                        if(isSyncCert==1) {
                            SyncDataSwitch.setChecked(true);
                        }


                    }

                    @Override
                    public void Error(String s) {
                        showToast(s);
                    }
                }, "").isShowMsg(false);
    }

    //设置其他数字证书同步
    public void isSyncOtherCert() {
        // The value sent is captured so the error path can undo it even if the field changes
        // before the response arrives.
        final int requested = isSyncCert;
        PostUtils.getInstance().doget1(this, CommonUrl.isSyncOtherCert, token,"isSyncCert",isSyncCert,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String s) {
                        Log.e("isSyncOtherCert", s);
                        EidAuthBean bean = GsonUtil.GsonToBean(s, EidAuthBean.class);
                        // The dialog text follows the field as it stands when the response
                        // arrives.
                        if(isSyncCert==0) {
                            dialog(getString(R.string.close_synchronization));
                        }
                        if(isSyncCert==1) {
                            dialog(getString(R.string.open_synchronization));
                        }
                    }

                    @Override
                    public void Error(String s) {
                        showToast(s);
                        // Example: a failed request to turn sync on (requested 1) sets the switch
                        // to false, and the change listener puts isSyncCert back to 0.
                        SyncDataSwitch.setChecked(requested != 1);
                    }
                }, "").isShowMsg(false);
    }

    /**
     * Inflates the confirmation layout, shows it in a cancelable MyDialog, and closes it when the
     * OK text is tapped.
     */
    public void dialog(String string) {
        View view = getLayoutInflater().inflate(R.layout.sycn_dialog_layout, null);
        TextView sycn_tv = view.findViewById(R.id.sycn_tv);
        TextView ok_tv = view.findViewById(R.id.ok_tv);
        sycn_tv.setText(string);
        MyDialog mMyDialog = new MyDialog(this, 0, 0, view, R.style.MyDialog);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.cancel();
            }
        });

    }
}
