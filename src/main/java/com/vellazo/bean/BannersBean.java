/*
 * Holds an answer whose data is a list of banners, each carrying only an image and a keyword, read
 * through getters alone.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

import java.util.List;

public class BannersBean extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bannerImg;
        private String bannerKeyWord;

        public String getBannerImg() {
            return bannerImg;
        }

        public String getBannerKeyWord() {
            return bannerKeyWord;
        }
    }
}
