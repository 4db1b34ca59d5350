/*
 * Acts as the launch screen: it either shows a one-time consent dialog or hands off, after a short
 * delay, to the login or main screen. initData calls check, which reads the stored consent flag
 * through SPUtil. Without consent, showPrivacy builds the dialog; its accept button stores the
 * flag, initializes the analytics and X5 web core SDKs, and then starts the same one-second timer
 * that islogin uses for users who already consented. comein picks LoginActivity when the inherited
 * token is empty and MainActivity otherwise. The timer field is shared with onDestroy, which
 * cancels it so comein cannot fire after teardown.
 */
package com.vellazo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.util.AppUtil;
import com.vellazo.util.PrivacyDialog;
import com.vellazo.util.SPUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import me.jessyan.autosize.internal.CustomAdapt;

public class StartActivity extends BaseActivity implements CustomAdapt {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        isshowmsg=false;

    }

    @Override
    protected void initData() {
        // Consent is checked on every launch, and this call is the only entry into both the dialog
        // and the timed navigation.
        check();
    }

    private long currentVersionCode;//当前app的版本号
    /**
     * Loaded from SP_VERSION_CODE, with 0 as the default when nothing has been stored yet.
     */
    private long versionCode;//已同意隐私政策的版本号
    private boolean isCheckPrivacy;//是否同意了隐私政策
    /**
     * Both keys are written together by the dialog buttons, so the stored version code records the
     * app version at which the user last accepted or exited.
     */
    private String SP_PRIVACY = "sp_privacy";//存储是否同意隐私协议的key
    private String SP_VERSION_CODE = "sp_version_code";//存储版本号的key
    /**
     * Kept in a field so onDestroy can cancel a pending hand-off.
     */
    private CountDownTimer timer;

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Waits one second and then calls comein. With a 1000 ms total and a 1000 ms interval, the
     * onTick body does nothing, so only onFinish matters.
     */
    public void islogin() {
        timer = new CountDownTimer(1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
               comein();
            }
        }.start();





    }

    /**
     * The defaults decide the first-launch path: with nothing saved, SP_PRIVACY reads as false and
     * the dialog is shown. The casts rely on SPUtil.get returning the same type as the default
     * passed in, so a long for the version and a boolean for the flag.
     */
    private void check() {
        currentVersionCode = AppUtil.getAppVersionCode(this);
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, (long) 0);
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        //未同意隐私政策时弹出隐私政策dialog
             if (isCheckPrivacy==false) {
            showPrivacy();
        } else {
                 islogin();
            }

    }

    /**
     * Builds and shows the consent dialog, then wires its text and buttons. The spans and
     * listeners are attached after show, and they take effect on the views already on screen.
     */
    private void showPrivacy() {
        //展示隐私政策dailog
        final PrivacyDialog dialog = new PrivacyDialog(this);
        RelativeLayout privacy_layout = (RelativeLayout) dialog.findViewById(R.id.privacy_layout);
        ScrollView privacy_scroll = (ScrollView) dialog.findViewById(R.id.privacy_scroll);
        TextView tv_privacy_tips = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView line = (TextView) dialog.findViewById(R.id.line);
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = (TextView) dialog.findViewById(R.id.btn_enter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) privacy_scroll.getLayoutParams();
        int widthPixels = AppUtil.getwidthPixels(StartActivity.this);
        int heightPixels = AppUtil.getheightPixels(StartActivity.this);
        // The scroll area fills the screen width less 35dp and half the screen height. On a 1080 x
        // 2340 px screen where 35dp converts to 105 px, that gives 975 x 1170 px.
        layoutParams.width = widthPixels - AppUtil.dip2px(StartActivity.this, 35);
        layoutParams.height = (int) (heightPixels*0.5);
        privacy_scroll.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With Gravity.TOP set below, y moves the dialog window 80 px down from the top edge
        // instead of centering it.
        attributes.y = 80;
        window.setAttributes(attributes);
        window.setGravity(Gravity.TOP);
        dialog.show();

        String links = getResources().getString(R.string.privacy_links);
        String key1 = getResources().getString(R.string.privacy_tips_key1);//用户协议
        String key2 = getResources().getString(R.string.privacy_tips_key2);//隐私政策
        // Both keywords must occur inside privacy_links. indexOf returns -1 for a missing one, and
        // setSpan rejects a negative start.
        int startIndex1 = links.indexOf(key1);
        int startIndex2 = links.indexOf(key2);
        SpannableString spannableString = new SpannableString(links);
        //设置用户协议关键字样式
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_forgetpwd)), startIndex1, startIndex1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置隐私政策关键字样式
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_forgetpwd)), startIndex2, startIndex2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes the size 12dp rather than 12px, so the keywords scale with screen
        // density.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), startIndex1, startIndex1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置隐私政策关键字样式
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), startIndex2, startIndex2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置用户协议关键字点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议
                user_agreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline, so the keywords are marked only by the color
                // span.
                ds.setUnderlineText(false);
            }
        }, startIndex1, startIndex1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置隐私政策关键字点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                privacy_Policy();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex2, startIndex2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The transparent highlight hides the background a tap on a ClickableSpan would otherwise
        // leave. The LinkMovementMethod on the next line is what routes taps to the spans at all.
        line.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        line.setMovementMethod(LinkMovementMethod.getInstance());
        line.setText(spannableString);

        // The tips text comes from the layout, so its https links are rerouted to the in-app web
        // view instead of being handled by the default URLSpan.
        interceptHyperLink(tv_privacy_tips);

        //退出APP
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the current version with a false flag means the dialog appears again on
                // the next launch, because check looks only at the flag.
                dialog.dismiss();
                SPUtil.put(StartActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(StartActivity.this, SP_PRIVACY, false);
                StartActivity.this.finish();
            }
        });
        //同意并继续
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flag is persisted before any SDK starts, so analytics and the web
                // core are initialized here only after the user accepts.
                dialog.dismiss();

                SPUtil.put(StartActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(StartActivity.this, SP_PRIVACY, true);
                    UMConfigure.init(StartActivity.this, UMConfigure.DEVICE_TYPE_PHONE, "");
                    Log.e("UMConfigure","init");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);
                //非wifi情况下，主动下载x5内核
                QbSdk.setDownloadWithoutWifi(true);
                // The listener callbacks only log download and install progress; nothing here
                // waits on them.
                QbSdk.setTbsListener(new TbsListener() {
                    @Override
                    public void onDownloadFinish(int i) {
                        Log.d("appX5WebView", "onDownloadFinish -->下载X5内核完成：" + i);
                    }

                    @Override
                    public void onInstallFinish(int i) {
                        Log.d("appX5WebView", "onInstallFinish -->安装X5内核进度：" + i);
                    }

                    @Override
                    public void onDownloadProgress(int i) {
                        Log.d("appX5WebView", "onDownloadProgress -->下载X5内核进度：" + i);
                    }
                });
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        Log.d("appX5WebView", " 内核加载 " + b);
                    }
                };
                //x5内核初始化接口
                QbSdk.initX5Environment(StartActivity.this.getApplicationContext(), cb);

                // Navigation starts as soon as initX5Environment returns and does not wait for
                // onViewInitFinished.
                islogin();

            }
        });
    }

    private void interceptHyperLink(TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            // Edits go to a copy while start and end are read from the original sp. By the time
            // the range is needed, the span has already been removed from the copy.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                if (url.indexOf("https://") == 0) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(StartActivity.this, url);
                    // The CustomUrlSpan is added to a copy, and the original URLSpan is removed
                    // from that copy.
                    spannableStringBuilder.removeSpan(urlSpan);
                    spannableStringBuilder.setSpan(customUrlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(spannableStringBuilder);
        }
    }
    /**
     * A non-static inner class that carries the context it was given, here the activity. It passes
     * the URL to WebViewActivity under the extra key url.
     */
    public class CustomUrlSpan extends ClickableSpan {
        private String url;
        private Context context;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }


    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // -1 is PackageManager.PERMISSION_DENIED. For request code 100, both outcomes lead to
        // comein, and other request codes are ignored.
        if (requestCode == 100) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                comein();

            } else {

                comein();

            }
        }
    }

    /**
     * A null or empty token, as tested by TextUtils.isEmpty, sends the user to LoginActivity; any
     * other value goes to MainActivity. Finishing removes the launch screen from the back stack in
     * both cases.
     */
    public void comein() {
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending timer so onFinish, and with it comein, cannot start another activity
        // after this one is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, the screen height is treated as 640dp. On a 2340 px tall
        // screen, that gives a density of about 3.66.
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;//以屏幕高度为基准
    }
}
