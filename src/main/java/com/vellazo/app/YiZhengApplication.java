/*
 * Sets up process-wide libraries when the application is created: screen-unit scaling, a
 * crash-screen event listener, toasts that log their text, Baidu face liveness with an eye action
 * and quality thresholds, the update helper, the picture selector, and the OkGo HTTP client. Umeng
 * analytics and the Tencent X5 web kernel are set up here only when the stored privacy flag is
 * true at startup. The class also supplies the CameraX configuration, the picture selector engine
 * and the application context through the IApp and CameraXConfig.Provider interfaces. The static
 * instance is assigned during onCreate, so getinstance returns null before then.
 */
package com.vellazo.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.vellazo.util.AppUtil;
import com.vellazo.util.SPUtil;
import com.vellazo.view.Config;
import com.vellazo.view.PictureSelectorEngineImp;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;

import update.UpdateAppUtils;

public class YiZhengApplication extends Application implements IApp, CameraXConfig.Provider {
    private static YiZhengApplication app;     //获取到Applcation的对象。
    /**
     * Read once in onCreate from key sp_privacy, defaulting to false. It gates the analytics and
     * X5 setup.
     */
    private boolean isCheckPrivacy;               // 是否同意隐私政策
    /**
     * Filled in onCreate before setFaceConfig hands it to the face SDK configuration.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>(); // 需要检测的动作活体列表
    public static boolean isLivenessRandom = true;                // 是否开启动作活体随机
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes classes in secondary dex files loadable
        // before onCreate runs any of the setup below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        //程序的入口
        super.onCreate();
        //进行一些全局的配置
        configUnits();
        // The crash screen's provider (manifest) installs the handler; this hands it the listener.
        CaocConfig.Builder.create().eventListener(new CustomEventListener()).apply();
        app = this;
        // app is assigned on the line above because it is the context passed to SPUtil here.
        isCheckPrivacy = (boolean) SPUtil.get(app, "sp_privacy", false);
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The library's default decides whether a toast is blocked. Blocked toasts are
                // logged as errors, and shown ones have their text logged at info level.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });

        // The interceptor is set before init, so it is in place for every toast shown.
        ToastUtils.init(this, new ToastBlackStyle(this));

        // Eye is the only liveness action added, once per process start.
        livenessList.add(LivenessTypeEnum.Eye);

        // The SDK is initialised before setFaceConfig because that method reads the config from
        // this manager.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();

        UpdateAppUtils.init(app);

        PictureAppMaster.getInstance().setApp(app);

        //删除apk
        AppUtil.delapkpath();

        initokgo();
        if (isCheckPrivacy){
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            Log.e("UMConfigure","init");
            //统计设置
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            //日志开关
            UMConfigure.setLogEnabled(true);
            MobclickAgent.setDebugMode(true);
            UMConfigure.setProcessEvent(true);
            HashMap<String, Object> map = new HashMap<>();

            //提前初始化
            map.put("use_speedy_classloader", true);
            //设置开启优化方案
            map.put("use_dexloader_service", true);
            // The X5 settings map and the listener are registered before initX5Environment starts
            // loading the kernel.
            QbSdk.initTbsSettings(map);
            // Allows the X5 kernel download without Wi-Fi.
            QbSdk.setDownloadWithoutWifi(true);
            // 监听X5内核下载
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

                /**
                 * 预初始化结束
                 *
                 * @param isX5 是否使用X5内核
                 */
                @Override
                public void onViewInitFinished(boolean isX5) {
                    Log.d("appX5WebView", " 内核加载 " + isX5);
                }
            };
            // The callback only logs, and whether X5 was used is reported through
            // onViewInitFinished.
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    private void configUnits() {
        // Turns on dp unit support in AutoSize.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true);
    }

    //获取到Applcation 的对象
    public static Application getinstance() {
        return app;
    }

    //okgo的初始化
    public void initokgo() {
        //okGo初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The read, write and connect timeouts are each 60 seconds, written in milliseconds.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        // OkGo is set up with no response caching and a cache time of -1. setRetryCount(3) lets a
        // failed request be retried up to three times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3);
    }


    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 设置活体动作
        config.setLivenessTypeList(livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(isLivenessRandom);
        // These values set the face quality thresholds for blur, brightness, crop size, head
        // pitch, roll and yaw, minimum face size, non-face confidence and occlusion.
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        // 设置是否进行人脸图片的质量检测
        config.setCheckFaceQuality(true);
        // Uses two threads for face decoding and turns off sound prompts.
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        // The changed config is written back to the manager so the SDK uses these values.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // Uses the Camera2 backend as the default CameraX configuration.
        return Camera2Config.defaultConfig();
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // Returns a new engine on every call.
        return new PictureSelectorEngineImp();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    /**
     * The callbacks only log each crash-screen event and do not change how the crash screen
     * behaves.
     */
    private static class CustomEventListener implements CustomActivityOnCrash.EventListener {
        @Override
        public void onLaunchErrorActivity() {
            Log.d("crash_listener", "程序崩溃回调");
        }

        @Override
        public void onRestartAppFromErrorActivity() {
            Log.d("crash_listener", "重启程序时回调");
        }

        @Override
        public void onCloseAppFromErrorActivity() {
            Log.d("crash_listener", "在崩溃提示页面关闭程序时回调");
        }
    }
}
