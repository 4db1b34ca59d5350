/*
 * Response model whose data holds an event flag, an id and a status; unset, they read false, 0 and
 * 0.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class LuckBagBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isEvent;
        private int id;
        private int status;

        /**
         * The getter name doubles the Is prefix: isIsEvent returns isEvent.
         */
        public boolean isIsEvent() {
            return isEvent;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
