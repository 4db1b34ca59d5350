// Stands in for Tencent X5's TbsListener: the kernel download's progress (no download happens here).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
