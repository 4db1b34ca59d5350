/*
 * Talks to a card over an APDU channel. Commands arrive as hex strings, are screened by their
 * instruction byte and sent over the primary channel, and the first received response is wrapped
 * in a Result. sendDataApdu refuses to send while channelType is 0, so a subclass must set
 * channelType and primaryChannel before calling it. checkChannel builds on sendDataApdu by
 * selecting the applet named by aid, and keeps its response in the static cardInfoStr. Each send
 * resets stateCode and receivedData, and parseReceiveData leaves the last response text in
 * receivedData.
 */
package com.solvetec.eid.manager;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ResultStateCode;
import com.solvetec.eid.simchannel.ApduChannel;
import com.solvetec.eid.simchannel.imp.UICCHelper;
import com.solvetec.eid.utils.FCharUtils;
import com.solvetec.eid.utils.TMKeyLog;

import java.io.IOException;
import java.util.List;

public abstract class SimBaseManager {

    /**
     * Static, so the last successful select response is shared by every manager instance. It keeps
     * its previous value when a check fails.
     */
    public static String cardInfoStr = "";
    protected Exception lastException;//异常信息
    protected ApduChannel primaryChannel;
    protected ApduChannel secondaryChannel;
    protected ApduChannel tertiaryChannel;
    protected UICCHelper uiccHelper;
    protected boolean channelOpened = false;//通道是否打开
    protected boolean cardPresent = false;//是否插卡
    protected int channelType = 0;//通道类型，0表示通道打开失败
    private String stateCode = ResultStateCode.STATE_OK;//状态码
    protected String receivedData = "";//接收到的数据
    protected Result lastResult = null;//最后一次的接收结果
    protected ConditionVariable responseCondition = new ConditionVariable();
    protected String aid = "";

    /**
     * Instruction bytes that sendDataApdu lets through, compared as uppercase hex. Any other
     * command is refused before it reaches the channel.
     */
    private String[] validInsCodes = new String[]{"A4", "B0", "F0", "CF"};

    /**
     * Reads characters 2 and 3 as the instruction byte of a hex APDU. For example, "00a40400..."
     * gives "A4" and passes, while "00B2..." gives "B2" and is refused. Null, empty and
     * shorter-than-four strings are refused.
     */
    private boolean isValidApdu(String apduString){
        if(TextUtils.isEmpty(apduString)){
            return false;
        }
        if(apduString.length() < 4){
            return false;
        }
        String ins = apduString.substring(2,4).toUpperCase();
        for(int i=0;i<validInsCodes.length;i++){
            if(validInsCodes[i].equals(ins)){
                return true;
            }
        }
        return false;
    }

    /**
     * 检查通道是否可用
     *
     * @return 0可用 1不可用
     *
     */
    protected int checkChannel() {
        int checkCode = 1;
        try {
            // Builds a SELECT-by-name command (class 00, instruction A4, parameters 04 00),
            // followed by aid passed through hexStr2LV.
            Result checkResult = sendDataApdu("00A40400" + FCharUtils.hexStr2LV(aid));
            if (checkResult != null && checkResult.isFlag()) {
                cardInfoStr = checkResult.getMessage();
                TMKeyLog.d("SolvetecEID_SIMBaseManager", "checkChannel>>>initCardInfoStr:" + cardInfoStr);
                checkCode = 0;
            }
        } catch (Exception e) {
            // An exception from building or sending the command counts as unusable rather than
            // propagating.
            e.printStackTrace();
            return 1;
        }
        return checkCode;
    }

    public Result sendDataApdu(String dataStr) throws IOException {
        TMKeyLog.e("SolvetecEID_SIMBaseManager", "sendDataApdu");
        // Reset before any check, so a refused or failed call never leaves the previous exchange's
        // data in place.
        stateCode = ResultStateCode.STATE_OK;
        receivedData = "";
        Result sdResult = new Result();
        // Channel type 0 means no channel was opened, so nothing is sent and the open-channel
        // failure is returned.
        if (getChannelType2() == 0) {
            TMKeyLog.d("SolvetecEID_SIMBaseManager", "sendDataApdu>>>getChannelType() == CardConnState.CARDCONN_FAIL");
            TmKeyManager.recordLog(Thread.currentThread().getStackTrace(), "通道未成功打开");
            sdResult.setFlag(false);
            sdResult.setStateCode(ResultStateCode.STATE_FAIL_OPEN_CHANNEL);
            sdResult.setMessage(ResultStateCode.getResult(ResultStateCode.STATE_FAIL_OPEN_CHANNEL));
        } else {
            if(dataStr == null){
                TMKeyLog.d("SolvetecEID_SIMBaseManager","sendDataApdu>>>dataStr == null");
                TmKeyManager.recordLog(Thread.currentThread().getStackTrace(),"指令格式错误-->"+dataStr);
                sdResult.setFlag(false);
                sdResult.setStateCode(ResultStateCode.STATE_FAIL_SEND_DATA);
                sdResult.setMessage(ResultStateCode.getResult(ResultStateCode.STATE_FAIL_SEND_DATA));
            } else if(isValidApdu(dataStr)){
                TMKeyLog.e("SolvetecEID_SIMBaseManager", "==dataStr==" + dataStr);
                //发送指令
                boolean isSend = primaryChannel.transmitData(dataStr);
                TMKeyLog.d("SolvetecEID_SIMBaseManager", "sendDataApdu>>>sendResult:" + isSend);
                if (isSend) {
                    //接收数据
                    List<String> list = primaryChannel.receiveData();
                    // Only reached after a successful transmit; the result then comes entirely
                    // from what receiveData returns.
                    return parseReceiveData(list);
                } else {
                    sdResult.setFlag(false);
                    sdResult.setStateCode(ResultStateCode.STATE_FAIL_SEND_DATA);
                    sdResult.setMessage(ResultStateCode.getResult(ResultStateCode.STATE_FAIL_SEND_DATA));
                }
            } else {
                TMKeyLog.d("SolvetecEID_SIMBaseManager","sendDataApdu>>>verifyApdu is false");
                TmKeyManager.recordLog(Thread.currentThread().getStackTrace(),"指令格式错误-->"+dataStr);
                sdResult.setFlag(false);
                sdResult.setStateCode(ResultStateCode.STATE_FAIL_SEND_DATA);
                sdResult.setMessage(ResultStateCode.getResult(ResultStateCode.STATE_FAIL_SEND_DATA));
            }
        }
        return sdResult;
    }

    public Result parseReceiveData(List<String> list) {
        TMKeyLog.d("SolvetecEID_SIMBaseManager", "parseReceiveData");
        Result pResult = new Result();
        // A null or empty response list is a receive failure. getResult is given the message text,
        // which matches no case, so its default branch returns the receive-failure text.
        if (null == list || list.size() == 0) {
            receivedData = "";
            pResult.setFlag(false);
            pResult.setStateCode(ResultStateCode.STATE_FAIL_RECEIVE_DATA);
            pResult.setMessage(ResultStateCode.getResult(ResultStateCode.STATE_FAIL_RECEIVE_DATA_STR));
        } else {
            // Only the first entry of the list is used; any further entries are ignored.
            receivedData = list.get(0);
            pResult.setFlag(true);
            pResult.setStateCode(ResultStateCode.STATE_OK);
            pResult.setMessage(receivedData);
            TMKeyLog.d("SolvetecEID_SIMBaseManager", "parseReceiveData>>>revData:" + receivedData);
        }
        return pResult;
    }

    public int getChannelType2() {
        return channelType;
    }

}
