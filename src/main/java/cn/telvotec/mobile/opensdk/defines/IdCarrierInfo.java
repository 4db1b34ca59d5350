package cn.telvotec.mobile.opensdk.defines;

/**
 * eID carrier identity, Base64 encoded.
 */
public class IdCarrierInfo {
    public String data;
}
