package cn.telvotec.mobile.opensdk.core.eseid;

/**
 * The eSE eID carrier information, Base64 encoded.
 */
public class ESEeIDInfo {
    public String data;
}
