/*
 * Activity that reads an identity card over NFC through the EidLinkSE SDK and returns the request
 * id the SDK reports. onCreate checks the NFC adapter and builds the SDK object with mHandler.
 * onResume and onPause switch the SDK's reader mode on and off. The SDK posts start, success and
 * failure messages to mHandler, which drives a progress dialog and, on success, sets the result
 * and finishes. It also asks for the READ_PHONE_STATE runtime permission.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selrolix.ctxx_eid_sdk201904.R;
import cn.selrolix.ctxx_eid_sdk201904.base.BaseActivity;
import cn.selrolix.ctxx_eid_sdk201904.view.LoadingCustom;

import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;

public class IDCardActivity extends BaseActivity {

    private EidLinkSE eid;
    NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        // The permission request is asynchronous; setup continues without waiting for the answer.
        requestCameraPerm();
        try {
            // finish() inside initNfc does not stop this method, so initEid still runs when NFC is
            // missing or switched off.
            initNfc();
            String url = "testnidocr.eidlink.com";
            int destPort = 9989;
            initEid(url,destPort);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEid(String url, int destPort){
        String appid = "YOUR_APP_ID";
        int idType = 1;
        // The handler passed here is how the SDK reports back; the message codes it sends are
        // matched against the constants below.
        eid = EidLinkSEFactory.getEidLinkSEForNfc(mHandler, this, appid, url, destPort, idType);
    }

    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // No adapter means the device has no NFC hardware, and a disabled adapter means NFC is
        // switched off; in both cases the activity shows a toast and closes.
        if (nfcAdapter == null) {
            Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    /**
     * Compared against msg.what in mHandler.
     */
    public static final int READ_CARD_START = 10000001;
    public static final int READ_CARD_SUCCESS = 30000003;
    public static final int READ_CARD_FAILED = 90000009;

    /**
     * Created during field initialization on the thread that builds the activity, so messages are
     * handled on that thread's looper.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_CARD_START:
                    LoadingCustom.showprogress(IDCardActivity.this, "正在读身份证信息", true);
                    break;
                case READ_CARD_SUCCESS:
                    LoadingCustom.dismissprogress();
                    Toast.makeText(IDCardActivity.this, "身份证读取成功", Toast.LENGTH_SHORT).show();
                    // On success the SDK supplies the request id as a String in msg.obj; it goes
                    // back to the caller as the "reqid" extra with result code -2.
                    String reqid = (String) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("reqid",reqid);
                    IDCardActivity.this.setResult(-2,intent);
                    IDCardActivity.this.finish();
                    break;
                case READ_CARD_FAILED:
                    // Failure only dismisses the dialog and shows a toast; the activity stays
                    // open.
                    LoadingCustom.dismissprogress();
                    int ret = msg.arg1;
                    Toast.makeText(IDCardActivity.this, "读取失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.e("tag","onResume nfcAdapter  " + nfcAdapter );
            // Reader mode is enabled only when an adapter exists; if eid is null, the resulting
            // exception is caught and printed.
            if (nfcAdapter != null) {
                eid.enableReaderMode(nfcAdapter,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so the SDK does not keep reader mode on while the activity is not in
        // the foreground.
        if (null != nfcAdapter) {
            if (null != eid) {
                eid.disableReaderMode();
            }
        }
    }

    private void requestCameraPerm() {
        // Runtime permissions exist from Android 6.0 (API 23); below that, the manifest grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck  = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 81);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 81 must match the request code used in requestCameraPerm.
            case 81: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "无所需权限,请在设置中添加权限", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
