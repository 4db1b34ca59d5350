/*
 * Lists the supported HMAC algorithms, each pairing a short code with the name that HmacStrategy
 * passes to Mac.getInstance or HmacAlg.getInstance.
 */
package com.vellazo.view.eid;

public enum HmacA {
    HMAC_SHA1("10", "HmacSHA1"),

    HAMC_SHA256("11", "HmacSHA256"),

    HMAC_MD5("12", "HmacMD5"),

    HMAC_SM3("13", "HmacSM3");

    private String index;
    private String meaning;

    private HmacA(String index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    public String getIndex() {
        return this.index;
    }

    /**
     * Enum constants are shared single instances, so a setter changes the value for every user of
     * that constant.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getMeaning() {
        return this.meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
