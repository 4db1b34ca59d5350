// Stands in for the Baidu face SDK's liveness screen (com.baidu.idl.face.platform.ui): a camera
// device behind a licence. Without a valid licence it reports failure to its caller and closes.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.idl.face.platform.FaceSDKManager;

public class FaceLivenessActivity extends Activity {
    /** The callers read result code 1 as a capture (Base64 in "facephoto") and -1 as a failure. */
    private static final int RESULT_FAILED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("FaceLivenessActivity", FaceSDKManager.getInstance().isLicensed() ? "no camera" : "no valid face SDK licence");
        setResult(RESULT_FAILED, new Intent().putExtra("facephoto", ""));
        finish();
    }
}
