/*
 * Response model whose data holds two strings, isSend and keys; isSend is a String, not a boolean,
 * so it must be compared as text.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class MoreStatusBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isSend;
        private String keys;

        public String getIsSend() {
            return isSend;
        }

        public String getKeys() {
            return keys;
        }
    }
}
