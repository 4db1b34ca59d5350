/*
 * Response model whose data carries one url string; getData() returns null until data is set.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class CertifiUpLoadImvBean extends BaseModel {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
