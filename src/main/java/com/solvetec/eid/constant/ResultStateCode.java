/*
 * Holds the four-digit status codes a channel operation reports, together with their Chinese
 * message texts, and maps a code back to its text. Callers can then fill a Result's state code and
 * message from the same constant.
 */
package com.solvetec.eid.constant;

public class ResultStateCode {
    public static final String STATE_OK = "0000";//操作成功
    public static final String STATE_FAIL_OPEN_CHANNEL = "0001";//通道未打开
    public static final String STATE_FAIL_OPEN_CHANNEL_STR = "通道未打开";
    public static final String STATE_FAIL_SEND_DATA = "0002";//发送数据失败
    public static final String STATE_FAIL_SEND_DATA_STR = "发送数据失败";
    public static final String STATE_FAIL_SEND_DATA_ERROR = "0003";//发送数据格式错误
    public static final String STATE_FAIL_SEND_DATA_ERROR_ERROR = "发送数据格式错误";
    public static final String STATE_FAIL_RECEIVE_DATA = "0004";//接收数据失败
    public static final String STATE_FAIL_RECEIVE_DATA_STR = "接收数据失败";

    public static final String STATE_FAIL_SELECT_CHANNEL_ERROR = "0005";//通信通道选择错误
    public static final String STATE_FAIL_SELECT_CHANNEL_ERROR_STR = "通信通道选择错误";


    /**
     * Any code without its own case yields the receive-failure text, including STATE_OK and the
     * receive-failure code itself. A null state throws NullPointerException from the string
     * switch.
     */
    public static String getResult(String state) {
        switch (state) {
            case STATE_FAIL_OPEN_CHANNEL:
                return STATE_FAIL_OPEN_CHANNEL_STR;
            case STATE_FAIL_SEND_DATA:
                return STATE_FAIL_SEND_DATA_STR;
            case STATE_FAIL_SEND_DATA_ERROR:
                return STATE_FAIL_SEND_DATA_ERROR_ERROR;
            case STATE_FAIL_SELECT_CHANNEL_ERROR:
                return STATE_FAIL_SELECT_CHANNEL_ERROR_STR;
            default:
                return STATE_FAIL_RECEIVE_DATA_STR;
        }
    }
}
