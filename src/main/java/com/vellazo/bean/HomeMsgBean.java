/*
 * Response model whose data holds three strings: count, msg and timeMsg. count is a String, not a
 * number, so any arithmetic on it needs parsing first.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class HomeMsgBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String count;
        private String msg;
        private String timeMsg;

        public String getCount() {
            return count;
        }

        public String getMsg() {
            return msg;
        }

        public String getTimeMsg() {
            return timeMsg;
        }
    }
}
