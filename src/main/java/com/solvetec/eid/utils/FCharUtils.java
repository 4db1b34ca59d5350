package com.solvetec.eid.utils;

public class FCharUtils {

    /** Length byte (hex) followed by the value, e.g. "A0000000" gives "04A0000000". */
    public static String hexStr2LV(String hex) {
        return String.format("%02X", hex.length() / 2) + hex;
    }

    public static String bytesToHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
