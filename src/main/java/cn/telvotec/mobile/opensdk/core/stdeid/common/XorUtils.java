/*
 * XORs two arrays byte by byte up to the shorter length, so inputs of 3 and 5 bytes give 3.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.common;

public class XorUtils {

    public static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }
}
