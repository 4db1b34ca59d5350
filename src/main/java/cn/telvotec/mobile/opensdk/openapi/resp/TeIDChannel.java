/*
 * Channels a response can name; unlike the request policy, no NONE or AUTO.
 */
package cn.telvotec.mobile.opensdk.openapi.resp;

public enum TeIDChannel {
    CH_SMS, CH_ESE, CH_OMA, CH_UICC, CH_NFC
}
