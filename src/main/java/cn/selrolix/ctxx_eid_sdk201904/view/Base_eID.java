/*
 * Drives eID operations for a host activity and reports each step to a registered eIDListener.
 * choose_eid either sets reqParams for the OMA, SMS or eSE channel and starts a background query,
 * or launches SignNFC or IDCardActivity for a result. Each background task runs on a new
 * HandlerThread, whose single message goes to a Handler.Callback. The callback calls
 * TeIDSignEngine and posts progress and results to mUIHandler, and processMsg passes them to the
 * listener. The listener must be set before any message arrives, and eIDsignPacketThread needs
 * signEngine from an earlier startSignThread or startCheckAllThread run.
 */
package cn.selrolix.ctxx_eid_sdk201904.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.telvotec.mobile.opensdk.openapi.TeIDSignEngine;
import cn.telvotec.mobile.opensdk.openapi.req.ReqParams;
import cn.telvotec.mobile.opensdk.openapi.req.TeIDChannelSelectPolicy;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDResultCode;
import cn.telvotec.tools.nfc.NFCManager;
import cn.selrolix.ctxx_eid_sdk201904.nfc.IDCardActivity;
import cn.selrolix.ctxx_eid_sdk201904.nfc.SignNFC;

public class Base_eID {
    private static final int MSG_DO = 0;
    private static final int MSG_GET_INFO_BEGIN = 1;
    private static final int MSG_SIGN_BEGIN = 2;
    private static final int MSG_GET_INFO_FAILED = 10;
    private static final int MSG_GET_INFO_OK = 11;
    private static final int MSG_SIGN_FAILED = 20;
    private static final int MSG_SIGN_OK = 21;
    private static final int MSG_GET_INFO_nfc_OK = 14;
    private static final int MSG_SIGN_REQ_OK_NFC = 17;
    private static final int MSG_CHECK_ALL_BEGIN = 99;
    private static final int MSG_CHECK_ALL_END = 991;
    private static final String SERVICE_ID = "serviceId";
    public static final String TAG_OMA = "OMA";
    public static final String TAG_SMS = "SMS";
    public static final String TAG_ESE = "eSE";
    public static final String TAG_NFC = "NFC";
    public Message msgToUI;
    private TeIDSignEngine signEngine;
    private ReqParams reqParams;
    private Handler mUIHandler;
    private Handler mBKHandler;
    private HandlerThread handlerThread;

    /**
     * Assigned only when MSG_CHECK_ALL_END is handled; it holds the channel text built by
     * CheckAllCallback.
     */
    public String usable_eid;
    private String custom_data;
    public eIDListener eIDListener;
    private String eidSignPacket;
    private boolean createTag = true;// 是否在获取信息时创建eSE钱包（false：不创建、true：创建）
    private Activity activity;//当前调用activity

    /**
     * Written by eIDsignPacketThread before its message is sent, then read on the worker thread by
     * eIDsignPacketCallback.
     */
    private String sincmd;

    /**
     * Must be constructed on a looper thread, or on any thread if the main looper exists, because
     * initializeHandler binds mUIHandler there.
     */
    public Base_eID(Activity activity, String custom_data) {
        this.activity = activity;
        this.custom_data = custom_data;
        reqParams = new ReqParams();
        initializeHandler();
    }

    /**
     * The meaning of phone depends on tag: it is the mobile number for "sms" and the eID PIN for
     * "nfc". A tag that matches no branch does nothing.
     */
    public void choose_eid(String tag, String phone) {

        if ("oma".equals(tag)) {
            reqParams.seteIDChannelSelectPolicy(TeIDChannelSelectPolicy.CH_OMA);// 参数设置：使用OMA方式
            startSignThread(TAG_OMA);
        } else if ("sms".equals(tag)) {
            reqParams.seteIDChannelSelectPolicy(TeIDChannelSelectPolicy.CH_SMS).setMobileNo(phone);// 参数设置：使用短信方式
            startSignThread(TAG_SMS);
        } else if ("ese".equals(tag)) {
            // createTag starts as true, so the eSE wallet is created during the info query unless
            // that field is changed.
            reqParams.seteIDChannelSelectPolicy(TeIDChannelSelectPolicy.CH_ESE).setServiceId(SERVICE_ID).setCreateNow(createTag);
            startSignThread(TAG_ESE);
        } else if ("nfc".equals(tag)) {
            // 判断设备是否有NFC硬件
            if (!NFCManager.getInstance(activity).available()) {
                // Codes 14 and 15 go straight to the listener instead of passing through
                // mUIHandler.
                eIDListener.EIDListener(14, "设备不支持NFC");
            } else if (!NFCManager.getInstance(activity).enable()) {
                eIDListener.EIDListener(15, "请打开NFC");
            } else {
                Intent intent = new Intent(activity, SignNFC.class);
                intent.putExtra("custom_data", custom_data);
                intent.putExtra("eid_pin", phone);
                // Request codes 147 and 157 identify the results, which reach the host activity's
                // onActivityResult and not this class.
                activity.startActivityForResult(intent, 147);
            }
        } else if ("IDcard".equals(tag)) {
            Intent intent = new Intent(activity, IDCardActivity.class);
            activity.startActivityForResult(intent, 157);
        }
    }

    /**
     * mUIHandler is bound to the constructing thread's looper, else to the main looper; listener
     * callbacks run on that looper's thread.
     */
    private void initializeHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mUIHandler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mUIHandler = new EventHandler(looper);
        } else {
            mUIHandler = null;
        }
    }

    /**
     * Each start method creates a new HandlerThread and overwrites handlerThread and mBKHandler.
     * Each looper thread quits once its queued message has been handled.
     */
    public void startCheckAllThread() {
        handlerThread = new HandlerThread("CheckAllThread");
        handlerThread.start();
        Handler.Callback callback = new CheckAllCallback();
        mBKHandler = new Handler(handlerThread.getLooper(), callback);
        mBKHandler.sendEmptyMessage(MSG_DO);
        handlerThread.quitSafely();
    }

    /**
     * Runs on mUIHandler's looper thread; every case uses eIDListener, so it must not be null by
     * now.
     */
    private void processMsg(Message msg) {
        switch (msg.what) {

            case MSG_CHECK_ALL_BEGIN:
                eIDListener.EIDListener(MSG_CHECK_ALL_BEGIN, "正在检测eID方式");
                break;
            case MSG_CHECK_ALL_END:
                usable_eid = (String) msg.obj;
                eIDListener.EIDListener(MSG_CHECK_ALL_END, "可用的eID方式:" + usable_eid);
                break;

            case MSG_GET_INFO_BEGIN:
                String atMsg = (String) msg.obj;
                eIDListener.EIDListener(MSG_GET_INFO_BEGIN, "获取eID信息");
                break;

            case MSG_SIGN_BEGIN:
                eIDListener.EIDListener(MSG_SIGN_BEGIN, "正在eID签名");
                break;
            case MSG_GET_INFO_FAILED:
                atMsg = (String) msg.obj;
                eIDListener.EIDListener(MSG_GET_INFO_FAILED, "获取eID载体信息错误:" + atMsg);
                break;

            case MSG_GET_INFO_OK:
                atMsg = (String) msg.obj;
                eIDListener.EIDListener(MSG_GET_INFO_OK, atMsg);
                break;
            case MSG_GET_INFO_nfc_OK:
                atMsg = (String) msg.obj;
                eIDListener.EIDListener(MSG_GET_INFO_nfc_OK, atMsg);
                break;
            case MSG_SIGN_FAILED:
                // Failure texts get a prefix here, while success payloads are passed to the
                // listener unchanged.
                atMsg = "eID签名出错：" + (String) msg.obj;
                eIDListener.EIDListener(MSG_SIGN_FAILED, atMsg);
                break;
            case MSG_SIGN_OK:
                eidSignPacket = (String) msg.obj;
                eIDListener.EIDListener(MSG_SIGN_OK, eidSignPacket);

                break;
            case MSG_SIGN_REQ_OK_NFC:
                break;
        }
    }


    /**
     * channelId travels as msg.obj and is forwarded with MSG_GET_INFO_BEGIN; the engine itself
     * reads the policy already stored in reqParams.
     */
    void startSignThread(String channelId) {
        handlerThread = new HandlerThread("SignThread");
        handlerThread.start();
        Handler.Callback callback = new SignCallback();
        mBKHandler = new Handler(handlerThread.getLooper(), callback);
        Message m = mBKHandler.obtainMessage(MSG_DO, channelId);
        mBKHandler.sendMessage(m);
        handlerThread.quitSafely();
    }

    public void eIDsignPacketThread(String sincmd) {

        this.sincmd = sincmd;
        handlerThread = new HandlerThread("eIDsignPacketThread");
        handlerThread.start();
        Handler.Callback callback = new eIDsignPacketCallback();
        mBKHandler = new Handler(handlerThread.getLooper(), callback);
        Message m = mBKHandler.obtainMessage(MSG_DO);
        mBKHandler.sendMessage(m);
        handlerThread.quitSafely();
    }

    /**
     * Signs sincmd with the engine kept in signEngine. A return code equal to RC_00's index counts
     * as success, and the response is read from result.data.
     */
    class eIDsignPacketCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            Message msgToUI;
            mUIHandler.sendEmptyMessage(MSG_SIGN_BEGIN);
            StringResult result = new StringResult();
            long rc = signEngine.eID_PerformSign(sincmd, result);
            if (TeIDResultCode.RC_00.getIndex() != rc) {
                msgToUI = mUIHandler.obtainMessage(MSG_SIGN_FAILED, signEngine.eID_GetLastError());
                mUIHandler.sendMessage(msgToUI);
                // Returning false lets mBKHandler run its own handleMessage too, which a plain
                // Handler leaves empty.
                return false;
            }
            String sincmdResp = result.data;
            msgToUI = mUIHandler.obtainMessage(MSG_SIGN_OK, sincmdResp);
            mUIHandler.sendMessage(msgToUI);
            return false;
        }
    }


    class SignCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            Message msgToUI;
            // Stores the engine in the field so a later eIDsignPacketThread run can reuse it.
            signEngine = TeIDSignEngine.eID_GetInstance(activity);
            msgToUI = mUIHandler.obtainMessage(MSG_GET_INFO_BEGIN, msg.obj);
            mUIHandler.sendMessage(msgToUI);
            StringResult result = new StringResult();
            // On success the engine leaves the info response in result.data; on failure
            // eID_GetLastError supplies the text posted to the UI.
            long rc = signEngine.eID_GetInfo(reqParams, result);
            if (TeIDResultCode.RC_00.getIndex() != rc) {
                msgToUI = mUIHandler.obtainMessage(MSG_GET_INFO_FAILED, signEngine.eID_GetLastError());
                mUIHandler.sendMessage(msgToUI);
                return false;
            }
            String getInfoResp = result.data;
            msgToUI = mUIHandler.obtainMessage(MSG_GET_INFO_OK, getInfoResp);
            mUIHandler.sendMessage(msgToUI);
            return false;
        }
    }

    /**
     * Lists the channels the engine reports as available and sends the text as MSG_CHECK_ALL_END,
     * which also becomes usable_eid.
     */
    class CheckAllCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            signEngine = TeIDSignEngine.eID_GetInstance(activity);
            Message msgToUI;
            mUIHandler.sendEmptyMessage(MSG_CHECK_ALL_BEGIN);
            TeIDChannelList list = new TeIDChannelList();
            if (signEngine.eID_ChannelAvailable(list)) {
                String text = "";
                // Each channel's toString is followed by "\n" and the whole text by "\r\n"; two
                // channels A and B give "A\nB\n\r\n".
                for (TeIDChannel ch : list.channels) {
                    text += ch.toString();
                    text += "\n";
                }
                text += "\r\n";
                msgToUI = mUIHandler.obtainMessage(MSG_CHECK_ALL_END, text);
                mUIHandler.sendMessage(msgToUI);
            } else {
                // With no channel available the text is "无" followed by two "\r\n".
                String text = "";
                text += "无";
                text += "\r\n";
                text += "\r\n";
                msgToUI = mUIHandler.obtainMessage(MSG_CHECK_ALL_END, text);
                mUIHandler.sendMessage(msgToUI);
            }
            return false;
        }
    }

    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processMsg(msg);
        }
    }

    /**
     * Must be called before choose_eid or any start method, since processMsg and the NFC checks
     * call the listener directly.
     */
    public void seteIDClickListener(eIDListener eIDListener) {
        this.eIDListener = eIDListener;
    }


}
