/*
 * Holds an answer whose data wraps one list of message entries. On top of BaseModel's result, code
 * and message, it exposes each entry's status, open flag, id, content, update date and status
 * text. Nothing in these classes assigns a field, so the getters only read values set elsewhere.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class ApplyMsgBean extends BaseModel {
    /**
     * Reaching the entries takes getData().getList(), and either step returns null while unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int, so if unset it reads as 0, where the String fields read as null.
             */
            private int status;
            private String isOpen;
            private String msgId;
            private String msgContent;
            private String updatedDate;
            private String statusMsg;

            public int getStatus() {
                return status;
            }

            public String getIsOpen() {
                return isOpen;
            }

            public String getMsgId() {
                return msgId;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getUpdatedDate() {
                return updatedDate;
            }

            public String getStatusMsg() {
                return statusMsg;
            }
        }
    }
}
