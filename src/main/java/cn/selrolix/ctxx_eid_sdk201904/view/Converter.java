/*
 * Static helpers over byte arrays: uppercase two-digit hex, a null-or-empty test, and Base64
 * without line breaks in both directions.
 */
package cn.selrolix.ctxx_eid_sdk201904.view;

import android.util.Base64;

public class Converter {

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives exactly two characters, so the result is twice the array's length;
            // for example {0x0F, 0xA0} gives "0FA0".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static String encodeBase64ToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
