/*
 * Two length choices, each fixed per constant, whose getLength gives 8 or 16.
 */
package cn.telvotec.mobile.opensdk.defines;

public enum RandomLen {
    TEID_RANDOM_8(8), TEID_RANDOM_16(16);

    private final int length;

    RandomLen(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
