/*
 * Response model whose data holds a single checkResult string, null until set; fields are only
 * read here.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class CheckresultBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String checkResult;

        public String getCheckResult() {
            return checkResult;
        }
    }
}
