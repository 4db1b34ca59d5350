/*
 * Turns a leading part of a byte array into uppercase hex, two characters per byte.
 */
package cn.selrolix.ctxx_eid_sdk201904.view;

public class ConverterUtil {

    /** The first len bytes in hex. */
    public static String getHexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        // len must not exceed bytes.length, or the indexing throws; len 0 gives an empty string.
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
