/*
 * Response model for the user's profile under data: name, nick name, icon, id number, phone,
 * realnameStatus and appEidCode as strings, plus userId and sex as ints. All are only read here;
 * unset strings read null and the ints read 0.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class UserInfoBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * An int here, so reading it unset gives 0 rather than null.
         */
        private int userId;
        private String icon;
        private String idNum;
        private String phoneNum;
        private String realnameStatus;
        private String appEidCode;
        private int sex;
        private String nickName;

        public String getName() {
            return name;
        }

        public int getUserId() {
            return userId;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdNum() {
            return idNum;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getRealnameStatus() {
            return realnameStatus;
        }

        public String getAppEidCode() {
            return appEidCode;
        }

        public int getSex() {
            return sex;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
