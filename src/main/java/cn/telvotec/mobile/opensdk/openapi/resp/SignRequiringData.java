/*
 * Mutable pair of a relation id and the data to sign, filled through setters; both stay null until
 * set.
 */
package cn.telvotec.mobile.opensdk.openapi.resp;

public class SignRequiringData {
    private String relationId;
    private String dataToSign;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /** Base64 of the data to sign. */
    public String getDataToSign() {
        return dataToSign;
    }

    public void setDataToSign(String dataToSign) {
        this.dataToSign = dataToSign;
    }
}
