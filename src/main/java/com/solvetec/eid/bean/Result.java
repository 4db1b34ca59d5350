package com.solvetec.eid.bean;

/**
 * The outcome of a channel operation: flag (success), state code (ResultStateCode) and message
 * (the response in hex on success).
 */
public class Result {
    private boolean flag;
    private String stateCode;
    private String message;

    public Result() {
    }

    public Result(boolean flag, String stateCode, String message) {
        this.flag = flag;
        this.stateCode = stateCode;
        this.message = message;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
