/*
 * Response model whose data is a bare String, null until set.
 */
package com.vellazo.bean;

import com.vellazo.base.BaseModel;

public class RegisterBean extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
