/*
 * Response model nesting a list of entries, each with two ids and an image address, under data and
 * then list; every field here can only be read.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class BusinessCardlistBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null, not empty, when never set, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String certId;
            private String desCertId;
            private String certImgUrl;

            public String getCertId() {
                return certId;
            }

            public String getDesCertId() {
                return desCertId;
            }

            public String getCertImgUrl() {
                return certImgUrl;
            }
        }
    }
}
