/*
 * Response model whose data holds one int, isSyncCert, which reads 0 when unset.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class QuerySyncConfBean extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isSyncCert;

        public int getIsSyncCert() {
            return isSyncCert;
        }
    }
}
