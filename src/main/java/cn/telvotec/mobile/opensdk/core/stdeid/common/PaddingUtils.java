package cn.telvotec.mobile.opensdk.core.stdeid.common;

import java.util.Arrays;

public class PaddingUtils {

    /** A two-key 3DES key K1K2 as the three-key form K1K2K1. */
    public static byte[] expandKey(byte[] key16) {
        byte[] key = Arrays.copyOf(key16, 24);
        System.arraycopy(key16, 0, key, 16, 8);
        return key;
    }

    /**
     * ISO/IEC 9797-1 method 2: 80 then 00 up to a multiple of block. With always false, data that
     * already fills whole blocks is left as it is.
     */
    public static byte[] pad(byte[] data, int block, boolean always) {
        if (!always && data.length % block == 0) {
            return data.clone();
        }
        byte[] out = Arrays.copyOf(data, (data.length / block + 1) * block);
        out[data.length] = (byte) 0x80;
        return out;
    }
}
