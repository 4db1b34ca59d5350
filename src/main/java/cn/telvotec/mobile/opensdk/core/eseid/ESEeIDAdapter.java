package cn.telvotec.mobile.opensdk.core.eseid;

/**
 * The phone's eSE eID service. Every call returns 0 on success; getErrorMessage tells why the last
 * call failed.
 */
public interface ESEeIDAdapter {
    /** A TeSEeIDState value. */
    long getEidState();

    /** Opens and activates the eSE eID; a TeSEeIDState value. */
    long createEid();

    long getEidInfo(ESEeIDInfo info);

    /** Runs the sign APDU (hex) of a sign command. */
    long sign(String apduHex, ESEeIDSignResult result);

    String getErrorMessage();
}
