package cn.telvotec.mobile.opensdk.core.stdeid.internal;

/**
 * File system versions of the eID application (EF 4000 byte 28).
 */
public enum FileSystem {
    TEID_FS_101(1);

    private final int value;

    FileSystem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
