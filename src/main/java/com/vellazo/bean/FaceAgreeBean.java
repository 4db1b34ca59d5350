/*
 * Response model whose data holds two strings, collectModeName and useFulness, both readable only
 * through getters and null until set.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class FaceAgreeBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String collectModeName;
        private String useFulness;

        public String getCollectModeName() {
            return collectModeName;
        }

        public String getUseFulness() {
            return useFulness;
        }
    }
}
