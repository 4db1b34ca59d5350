/*
 * Response model whose data holds four strings: a check result, a phone number, holder info and a
 * photo. Nothing here decodes or parses them, and each reads null until set.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class GetmoreInfoBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String checkResult;
        private String certificatePhoneNumber;
        private String certificateHolderInfo;
        /**
         * Raw string; no decoding happens in this class.
         */
        private String photo;

        public String getCheckResult() {
            return checkResult;
        }

        public String getCertificatePhoneNumber() {
            return certificatePhoneNumber;
        }

        public String getCertificateHolderInfo() {
            return certificateHolderInfo;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
