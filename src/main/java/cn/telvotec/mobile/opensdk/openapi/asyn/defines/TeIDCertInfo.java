package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

/**
 * The signing certificate: issuer (the issuer CN), issuer SN (the issuer serialNumber attribute)
 * and SN (the certificate serial number, upper-case hex of even length).
 */
public class TeIDCertInfo {
    private String issuer;
    private String issuerSN;
    private String sn;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getIssuerSN() {
        return issuerSN;
    }

    public void setIssuerSN(String issuerSN) {
        this.issuerSN = issuerSN;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }
}
