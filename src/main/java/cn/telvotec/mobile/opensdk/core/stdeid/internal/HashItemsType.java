package cn.telvotec.mobile.opensdk.core.stdeid.internal;

/**
 * Bits of the hash algorithms a card supports (EF 4000 byte 27).
 */
public enum HashItemsType {
    TEID_SHA1(0x01), TEID_SHA256(0x02), TEID_SM3(0x04);

    private final int value;

    HashItemsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
