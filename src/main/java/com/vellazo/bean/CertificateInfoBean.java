/*
 * Response model for a certificate's full details under data: names, issuer, holder, dates,
 * number, several ids, hashes, image addresses and a list of title and value pairs. Fields are
 * only read through getters here, so unset strings and the list come back null.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class CertificateInfoBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Called certificateName here but certName in CertificateBasicBean.
         */
        private String certificateName;
        private String thumbImgUrl;
        private String certImgUrl;
        private String certificateIssuingAuthorityName;
        private String certificateHolderName;
        private String orgName;
        private String transactionDate;
        /**
         * Spelled certificateIssuedDate, against certificateIssueDate in CertificateBasicBean; a
         * plain string, not a parsed date.
         */
        private String certificateIssuedDate;
        private String certificateNumber;
        /**
         * Kept as a raw string; nothing in this class decodes or checks it.
         */
        private String qrcode;
        private String desCertId;
        /**
         * A String, unlike the int scope and level fields in the list beans.
         */
        private String certificateTypeCode;
        /**
         * A plain string with no parsing; CertificateBasicBean has no field of this name, only
         * limitTime.
         */
        private String certificateExpiringDate;
        /**
         * Null when unset rather than empty; getExtInfo() returns this list itself, not a copy.
         */
        private List<ExtInfoBean> extInfo;
        private String certId;
        private String certDataHash;
        private String certFileHash;
        private String transactionHash;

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

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getCertificateIssuedDate() {
            return certificateIssuedDate;
        }

        public String getCertificateNumber() {
            return certificateNumber;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getDesCertId() {
            return desCertId;
        }

        public String getCertificateTypeCode() {
            return certificateTypeCode;
        }

        public String getCertificateExpiringDate() {
            return certificateExpiringDate;
        }

        public List<ExtInfoBean> getExtInfo() {
            return extInfo;
        }

        public String getCertId() {
            return certId;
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

        /**
         * Its own type, separate from CertificateBasicBean's ExtInfoBean, though both hold title
         * and val strings.
         */
        public static class ExtInfoBean {
            private String title;
            private String val;

            public String getTitle() {
                return title;
            }

            public String getVal() {
                return val;
            }
        }
    }
}
