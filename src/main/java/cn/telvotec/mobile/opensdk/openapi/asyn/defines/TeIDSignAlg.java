/*
 * Signature algorithms, each with a string code given by getValue; DeviceReader.signInit passes
 * one to the signer.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

public enum TeIDSignAlg {
    TEID_ALG_AUTO("0"), TEID_ALG_SHA1_WITH_RSA("1"), TEID_ALG_SM3_WITH_SM2("21");

    private final String value;

    TeIDSignAlg(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
