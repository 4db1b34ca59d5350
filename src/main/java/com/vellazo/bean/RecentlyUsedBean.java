/*
 * Response model where data is a list of certificate entries, each with a name, an organisation,
 * two ids, an address string and two ints, level and scope.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class RecentlyUsedBean extends BaseModel {
    /**
     * Null when unset; getData() returns this list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String certificateName;
        private String orgName;
        private int level;
        /**
         * An int here, matching CertificatelistBean but not CertificateBasicBean's String scope;
         * reads 0 when unset.
         */
        private int scope;
        private String certCateGoryUrl;
        private String certId;
        private String desCertId;

        public String getCertificateName() {
            return certificateName;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getLevel() {
            return level;
        }

        public int getScope() {
            return scope;
        }

        public String getCertCateGoryUrl() {
            return certCateGoryUrl;
        }

        public String getCertId() {
            return certId;
        }

        public String getDesCertId() {
            return desCertId;
        }
    }
}
