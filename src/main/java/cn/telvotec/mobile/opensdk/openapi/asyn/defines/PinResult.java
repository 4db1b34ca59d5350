/*
 * A lock flag and retry count that verifyPin, changePin and DeviceReader.login take.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

public class PinResult {
    public boolean isLock;
    public int retryNum;
}
