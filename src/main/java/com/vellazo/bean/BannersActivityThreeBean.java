/*
 * Holds an answer whose data is a bare list of banners, each with an image address, a jump type,
 * an app user name and a path. The fields are only read here, and getData returns null until
 * something sets data.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class BannersActivityThreeBean extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bannerAddress;
        private String jumpType;
        private String appUserName;
        private String path;

        public String getBannerAddress() {
            return bannerAddress;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getAppUserName() {
            return appUserName;
        }

        public String getPath() {
            return path;
        }
    }
}
