/*
 * Channel a request asks for; CH_NONE is ReqParams' default.
 */
package cn.telvotec.mobile.opensdk.openapi.req;

public enum TeIDChannelSelectPolicy {
    CH_NONE, CH_AUTO, CH_OMA, CH_UICC, CH_ESE, CH_NFC, CH_SMS
}
