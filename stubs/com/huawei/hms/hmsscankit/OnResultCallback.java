// Stands in for HMS Scan Kit's OnResultCallback: what RemoteView reports for codes in its camera frames.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
