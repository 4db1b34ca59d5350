/*
 * Response model for a list of card entries under data and then list, each with an id, holder
 * name, phone number, extentionInfo, two image addresses, a receive icon and an int isPrecedence.
 * Values are only read here; unset strings read null and the int reads 0.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class NameCardlistBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null rather than empty when unset; getList() returns this list itself.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String certId;
            private String certificateHolderName;
            private String certificatePhoneNumber;
            private String extentionInfo;
            /**
             * An int, not a boolean; reads 0 when unset.
             */
            private int isPrecedence;
            private String thumbImgUrl;
            private String receiveIcon;
            private String certImgUrl;

            public String getCertId() {
                return certId;
            }

            public String getCertificateHolderName() {
                return certificateHolderName;
            }

            public String getCertificatePhoneNumber() {
                return certificatePhoneNumber;
            }

            public String getExtentionInfo() {
                return extentionInfo;
            }

            public int getIsPrecedence() {
                return isPrecedence;
            }

            public String getThumbImgUrl() {
                return thumbImgUrl;
            }

            public String getReceiveIcon() {
                return receiveIcon;
            }

            public String getCertImgUrl() {
                return certImgUrl;
            }
        }
    }
}
