// Stands in for the Baidu face SDK's entry point (com.baidu.idl.face.platform.FaceSDKManager), a
// licensed vendor SDK. Its licence check stays in force: no licence is valid here.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

public class FaceSDKManager {
    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean licensed;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The licence file must be in the app's assets and hold a licence the vendor signed for
     * licenseID. This stand-in has no vendor key to verify one, so it accepts none.
     */
    public void initialize(Context context, String licenseID, String licenseFileName) {
        licensed = false;
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            Log.w(TAG, "licence for " + licenseID + " in " + licenseFileName + " can't be verified: refused");
        } catch (Exception e) {
            Log.w(TAG, "no licence file " + licenseFileName + " in assets: " + e);
        }
    }

    public boolean isLicensed() {
        return licensed;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
