/*
 * Response model for a list of certificate summaries under data and then list, each with names,
 * issuer, organisation logo, two ids, image addresses and two int fields. Fields are only read
 * here; unset strings read null and unset ints 0.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class CertificatelistBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null, not empty, when never set, so callers must check it before looping.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String certificateName;
            private String certificateIssuingAuthorityName;
            /**
             * Kept as a raw string; nothing here checks it.
             */
            private String orgLogo;
            private String orgName;
            private String certId;
            private String desCertId;
            /**
             * An int here but a String in CertificateBasicBean; unset it reads 0, which can't be
             * told apart from a real 0.
             */
            private int scope;
            /**
             * Reads 0 when unset, just like scope.
             */
            private int level;
            private String certImgUrl;
            private String thumbImgUrl;
            private String certificateHolderName;

            public String getCertificateName() {
                return certificateName;
            }

            public String getCertificateIssuingAuthorityName() {
                return certificateIssuingAuthorityName;
            }

            public String getOrgLogo() {
                return orgLogo;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getCertId() {
                return certId;
            }

            public String getDesCertId() {
                return desCertId;
            }

            public int getScope() {
                return scope;
            }

            public int getLevel() {
                return level;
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
        }
    }
}
