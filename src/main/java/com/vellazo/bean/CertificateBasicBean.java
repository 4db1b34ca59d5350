/*
 * Response model for one certificate's details under data: names, dates and hashes as strings, the
 * image addresses, and a list of title and value pairs. Every field is private with only a getter,
 * so these classes never change a value, and unset strings and the list read as null.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class CertificateBasicBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named certName here but certificateName in CertificateInfoBean, so the two detail
         * classes don't share field names.
         */
        private String certName;
        private String certImgUrl;
        private String thumbImgUrl;
        private String certificateHolderName;
        private String orgName;
        private String transactionDate;
        private String certificateIssueDate;
        private String certificateNumber;
        private String limitTime;
        private String transactionHash;
        private String certDataHash;
        private String certFileHash;
        /**
         * Null when unset, not an empty list; getExtInfo() hands back this same list, so changes
         * made by a caller show in the bean.
         */
        private List<ExtInfoBean> extInfo;
        private String userId;
        /**
         * A String here, while CertificatelistBean and RecentlyUsedBean hold scope as an int.
         */
        private String scope;
        private String certId;

        public String getCertName() {
            return certName;
        }

        public String getCertImgUrl() {
            return certImgUrl;
        }

        public String getThumbImgUrl() {
            return thumbImgUrl;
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

        public String getCertificateIssueDate() {
            return certificateIssueDate;
        }

        public String getCertificateNumber() {
            return certificateNumber;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public String getTransactionHash() {
            return transactionHash;
        }

        public String getCertDataHash() {
            return certDataHash;
        }

        public String getCertFileHash() {
            return certFileHash;
        }

        public List<ExtInfoBean> getExtInfo() {
            return extInfo;
        }

        public String getUserId() {
            return userId;
        }

        public String getScope() {
            return scope;
        }

        public String getCertId() {
            return certId;
        }

        /**
         * A separate type from CertificateInfoBean's ExtInfoBean despite the same two fields, so a
         * list of one can't be assigned to the other.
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
