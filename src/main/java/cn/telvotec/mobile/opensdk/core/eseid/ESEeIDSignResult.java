package cn.telvotec.mobile.opensdk.core.eseid;

/**
 * The signature made by the eSE eID, Base64 encoded.
 */
public class ESEeIDSignResult {
    public String data;
}
