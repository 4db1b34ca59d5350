package com.vellazo.base;

/**
 * The envelope every backend answer carries: result "SUCCESS"/"ERROR", the user message and the
 * error code.
 */
public class BaseModel {
    private String result;
    private String resultDetail;
    private String errorCode;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
