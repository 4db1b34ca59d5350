/*
 * Holds an answer whose data is one certificate record: its name, images, issuer, holder,
 * organisation, dates, number, several hashes, a QR code and ids. All of these are read through
 * getters only, since nothing here assigns a field.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class BusinessCardInfoBean extends BaseModel {
    /**
     * Unlike the banner answers, this is a single object, not a list, and it reads as null while
     * unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field except scope is a String, and each getter returns its value as stored, with no
     * default or trimming.
     */
    public static class DataBean {
        private String certificateName;
        private String thumbImgUrl;
        private String certImgUrl;
        private String certificateIssuingAuthorityName;
        private String certificateHolderName;
        private String orgName;
        private String createTime;
        /**
         * Dates are kept as plain strings, so any parsing or formatting is left to the caller.
         */
        private String certificateIssuedDate;
        private String certificateNumber;
        /**
         * Four separate hash strings are kept here, and the getters return each one as given, with
         * no check or link between them.
         */
        private String hash;
        private String certDataHash;
        private String certFileHash;
        private String transactionHash;
        private String transactionDate;
        private String certificatePhoneNumber;
        private String orgAC;
        private String holderRealName;
        private String extentionInfo;
        private String qrcode;
        private String receiveIcon;
        /**
         * certId and receiveId are separate strings, and neither getter falls back to the other.
         */
        private String certId;
        private String receiveId;
        /**
         * This is the only non-String field, so if unset it reads as 0 rather than null.
         */
        private int scope;

        public String getCertificateName() {
            return certificateName;
        }

        public String getThumbImgUrl() {
            return thumbImgUrl;
        }

        public String getCertImgUrl() {
            return certImgUrl;
        }

        public String getCertificateIssuingAuthorityName() {
            return certificateIssuingAuthorityName;
        }

        public String getCertificateHolderName() {
            return certificateHolderName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCertificateIssuedDate() {
            return certificateIssuedDate;
        }

        public String getCertificateNumber() {
            return certificateNumber;
        }

        public String getHash() {
            return hash;
        }

        public String getCertDataHash() {
            return certDataHash;
        }

        public String getCertFileHash() {
            return certFileHash;
        }

        public String getTransactionHash() {
            return transactionHash;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getCertificatePhoneNumber() {
            return certificatePhoneNumber;
        }

        public String getOrgAC() {
            return orgAC;
        }

        public String getHolderRealName() {
            return holderRealName;
        }

        public String getExtentionInfo() {
            return extentionInfo;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getReceiveIcon() {
            return receiveIcon;
        }

        public String getCertId() {
            return certId;
        }

        public String getReceiveId() {
            return receiveId;
        }

        public int getScope() {
            return scope;
        }
    }
}
