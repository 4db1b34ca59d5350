/*
 * Runs an eID signing operation over NFC and returns its outcome to the activity that launched it.
 * onCreate reads the custom data and PIN from the launching intent and builds a handler. execute
 * wraps the given IsoDep in a DeviceReader and starts a worker thread. The worker runs
 * Sign.perform and posts the ResultData back as MSG_READ_END, and processMsg hands its text to
 * showResultPanel. That method sorts the text into an error string or a JSON packet built from
 * Label.label, and eid_result finishes the activity with it.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.Toast;

import cn.telvotec.mobile.opensdk.openapi.asyn.nfc.DeviceReader;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.impl.NFCReader;
import cn.selrolix.ctxx_eid_sdk201904.R;
import cn.selrolix.ctxx_eid_sdk201904.view.Label;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * 签名activity
 */
public class SignNFC extends BaseNfcActivity {
    private static final int MSG_READ_BEGIN = 0;
    private static final int MSG_READ_END = 1;
    /**
     * Rebuilt on every execute call and read by runTests on the worker thread, so it must be
     * assigned before startReadCardThread runs.
     */
    protected DeviceReader reader = null;
    private ReadCardThread readCard;
    private EventHandler handler;
    private String jieguo;
    private String custom_data;
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        Intent intent = getIntent();
        // These are the extras Base_eID.choose_eid puts on the intent; getStringExtra gives null
        // for a missing extra, and both values go to Sign unchanged.
        custom_data = intent.getStringExtra("custom_data");
        pin = intent.getStringExtra("eid_pin");
        // The handler must exist before execute, because startReadCardThread and the worker both
        // send through it.
        initializeHandler();

    }

    @Override
    public void execute(IsoDep isoDep) {
        NFCReader nfcReader = new NFCReader(isoDep);
        reader = new DeviceReader(nfcReader);
        startReadCardThread();
    }

    /**
     * Prefers the calling thread's looper and falls back to the main looper; processMsg, and with
     * it the Toast and finish, run on that looper's thread.
     */
    private void initializeHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new EventHandler(looper);
        } else {
            handler = null;
        }
    }

    private void processMsg(Message msg) {

        switch (msg.what) {
            case MSG_READ_BEGIN:
                // 开始读卡
                Toast.makeText(this, "正在读卡...", Toast.LENGTH_SHORT).show();
                break;

            case MSG_READ_END:
                // 结束读卡
                BaseApi.ResultData data = (BaseApi.ResultData) msg.obj;
                showResultPanel(data.span);
                break;
        }
    }

    /**
     * Checks run in a fixed order: "not locked" text (wrong PIN or read failure) first, then
     * "locked", and only otherwise the text is treated as a successful signature.
     */
    void showResultPanel(SpannableStringBuilder span) {
        String pw_text = span.toString();
        String result = "";
        if (pw_text.contains("卡片未锁定")) {
            if (pw_text.contains("剩余错误次数")) {
                // Cuts from the first "剩" to two characters past the first "为"; for a text ending
                // in "剩余错误次数为3次" this keeps "剩余错误次数为3".
                jieguo = "eID密码错误," + pw_text.substring(pw_text.indexOf("剩"), pw_text.indexOf("为") + 2) + ",是否重新输入？";
                eid_result("" + jieguo);

            } else {
                jieguo = "读卡失败";
                eid_result("读卡失败");

            }
        } else if (pw_text.contains("卡片已锁定")) {
            jieguo = "卡片已锁定,请解锁卡片！";
            eid_result("卡片已锁定,请解锁卡片！");

        } else {
            // Only issuer, algorithm and data-to-sign are checked for null below; the other four
            // values are concatenated as they are, and Java turns a null into the text "null".
            String str_eidIssuer = Label.label.get("eidIssuer");
            String str_eidIssuerSN = Label.label.get("eidIssuerSN");
            String str_eidSn = Label.label.get("eidSn");
            String str_eIDSign = Label.label.get("eIDSign");
            String str_data2Sign = Label.label.get("data2Sign");
            String str_bizSequenceId = Label.label.get("biz_id");
            String str_eidSignAlgorithm = Label.label.get("eidSignAlgorithm");
            Log.e("eidIssuer", str_eidIssuer + "---");        //发证机构名称
            Log.e("eidIssuerSN", str_eidIssuerSN + "---");
            Log.e("eidSn", str_eidSn + "---");            //eid唯一id
            Log.e("eIDSign", str_eIDSign + "---");        //eid用户签名
            Log.e("data2Sign", str_data2Sign + "---");    //eid 原文
            Log.e("bizSequenceId", str_bizSequenceId + "---");//业务id
            Log.e("alg", str_eidSignAlgorithm + "---");
            if (str_eidIssuer != null && str_eidSignAlgorithm != null && str_data2Sign != null) {
                // Maps the algorithm code: "1" becomes RSA_WITH_SHA1, "21" becomes SM2_WITH_SM3,
                // and any other code becomes an empty string.
                if (str_eidSignAlgorithm.equals("1")) {
                    str_eidSignAlgorithm = "RSA_WITH_SHA1";
                } else if (str_eidSignAlgorithm.equals("21")) {
                    str_eidSignAlgorithm = "SM2_WITH_SM3";
                } else {
                    str_eidSignAlgorithm = "";
                }
                // getBytes uses the platform default charset; for "abc" the Base64 bytes decode to
                // "YWJj". Base64 output is ASCII, so reading it as UTF-8 keeps every character.
                byte[] encode = Base64.encodeBase64(str_data2Sign.getBytes());
                String str_eidDataToSign = null;
                try {
                    str_eidDataToSign = new String(encode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    str_eidDataToSign = new String(encode);
                }
                // securityType, signType, encryptType, idtype, extension and version are fixed
                // literals; only the seven looked-up values vary between calls.
                result += "{" + "\"bizSequenceId\":" + "\"" + str_bizSequenceId + "\"" +
                        ",\"securityType\":\"SKEY\"," +
                        "\"signType\":\"HMAC_SHA1\"," +
                        "\"encryptType\":\"SM4_ECB_PKCS5PADDING\"," +
                        "\"eidIssuer\":" + "\"" + str_eidIssuer + "\"" +
                        ",\"eidIssuerSn\":" + "\"" + str_eidIssuerSN + "\"" +
                        ",\"eidSn\":" + "\"" + str_eidSn + "\"" +
                        ",\"eidSign\":" + "\"" + str_eIDSign + "\"" +
                        ",\"eidSignAlgorithm\":" + "\"" + str_eidSignAlgorithm + "\"" +
                        ",\"dataToSign\":" + "\"" + str_eidDataToSign + "\"" +
                        ",\"idtype\":\"ID_CARD\"," +
                        "\"extension\":null," +
                        "\"version\":\"2.0.0\"" +
                        "}";
                eid_result(result);
            } else {
                eid_result("数据读取有误");
            }
        }
        // Reset after every branch so the inherited flag no longer marks an NFC exchange as in
        // progress.
        isNfcBusy = false;
    }

    public void eid_result(String eid_data) {
        Intent intent = new Intent();
        intent.putExtra("eiddata", eid_data);
        // -1 is Activity.RESULT_OK; the caller reads the "eiddata" extra in its onActivityResult.
        setResult(-1, intent);
        finish();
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
     * Any earlier worker gets an interrupt request and its reference is dropped. MSG_READ_BEGIN is
     * queued before the new thread starts, so the Toast message is queued before the result.
     */
    void startReadCardThread() {
        if (readCard != null) {
            readCard.interrupt();
            readCard = null;
        }
        handler.sendEmptyMessage(MSG_READ_BEGIN);
        readCard = new ReadCardThread();
        readCard.start();
    }

    private class ReadCardThread extends Thread {
        @Override
        public void run() {
            super.run();
            // runTests runs on this worker thread, which keeps the card exchange off the handler's
            // looper thread.
            BaseApi.ResultData data = runTests(pin, custom_data);
            Message msg = handler.obtainMessage(MSG_READ_END, data);
            handler.sendMessage(msg);

        }
    }

    protected BaseApi.ResultData runTests(String pwd, String custom_data) {
        return new Sign(this, reader, pwd, custom_data).perform();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message, so a queued MSG_READ_END cannot reach
            // processMsg and call setResult or finish after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
