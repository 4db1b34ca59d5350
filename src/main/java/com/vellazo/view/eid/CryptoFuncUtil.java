/*
 * Converts hex text to bytes, and strings to and from UTF-8 bytes.
 */
package com.vellazo.view.eid;

import java.nio.charset.StandardCharsets;

public class CryptoFuncUtil {

    public static byte[] hexStringToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Two hex digits make each byte. An odd last digit is dropped, so "abc" yields only
            // "ab". A non-hex pair throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] getStringBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String getBytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
