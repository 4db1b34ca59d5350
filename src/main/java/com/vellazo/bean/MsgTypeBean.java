/*
 * Response model where data is itself a list of message entries, each with type, time and content
 * strings and an int count, msgNum.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class MsgTypeBean extends BaseModel {
    /**
     * A list directly, not wrapped in a DataBean; null when unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String msgType;
        private String msgTime;
        private String msgContext;
        private int msgNum;

        public String getMsgType() {
            return msgType;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public String getMsgContext() {
            return msgContext;
        }

        public int getMsgNum() {
            return msgNum;
        }
    }
}
