/*
 * Bundles a signature with its algorithm and with the serial number, issuer and issuer serial of
 * the signing certificate, plus a relation id. Every field is final and set once by the
 * constructor, so an instance never changes after it is built, and the getters only read the
 * values back.
 */
package cn.telvotec.mobile.opensdk.openapi.req;

/**
 * A signature made outside the SDK (NFC), to be packed by TeIDSignEngine.eID_PerformSign.
 */
public class TeIDSignResult {
    private final String relationId;
    private final String eIDSign;
    private final String eIDSignAlg;
    private final String eIDCertSN;
    private final String eIDCertIssuer;
    private final String eIDCertIssuerSN;

    /**
     * Arguments are stored as given without checks, so nulls pass straight through to the getters.
     */
    public TeIDSignResult(String relationId, String eIDSign, String eIDSignAlg, String eIDCertSN,
                          String eIDCertIssuer, String eIDCertIssuerSN) {
        this.relationId = relationId;
        this.eIDSign = eIDSign;
        this.eIDSignAlg = eIDSignAlg;
        this.eIDCertSN = eIDCertSN;
        this.eIDCertIssuer = eIDCertIssuer;
        this.eIDCertIssuerSN = eIDCertIssuerSN;
    }

    public String getRelationId() {
        return relationId;
    }

    public String geteIDSign() {
        return eIDSign;
    }

    public String geteIDSignAlg() {
        return eIDSignAlg;
    }

    public String geteIDCertSN() {
        return eIDCertSN;
    }

    public String geteIDCertIssuer() {
        return eIDCertIssuer;
    }

    public String geteIDCertIssuerSN() {
        return eIDCertIssuerSN;
    }
}
