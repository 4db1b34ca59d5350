/*
 * Byte helpers shared by the APDU code: hex and Base64 conversion, big-endian numbers, copies
 * between byte arrays and Byte lists, and extraction of the common name from a certificate issuer.
 */
package cn.telvotec.mobile.opensdk.core.common;

import android.text.TextUtils;
import android.util.Base64;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ApduUtils {

    public static String bytesToHex(byte[] bytes) {
        // Null gives an empty string, so logging a missing buffer prints nothing after the name.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd trailing character is dropped: "ABC" gives the single byte 0xAB. Non-hex
        // characters throw NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Big-endian value of up to four bytes. */
    public static int toInt(byte[] bytes) {
        int v = 0;
        for (byte b : bytes) {
            // Each byte shifts the total left by eight: {0x90, 0x00} gives 0x9000. With more than
            // four bytes only the last four survive, and an empty array gives 0.
            v = (v << 8) | (b & 0xFF);
        }
        return v;
    }

    public static int toNumber(byte[] bytes) {
        return toInt(bytes);
    }

    /** Big-endian value of one to four bytes; anything else is not a number. */
    public static int parseValue(byte[] bytes) {
        // The bounds are checked here, unlike in toInt, so oversized input fails instead of losing
        // its high bytes.
        if (bytes == null || bytes.length == 0 || bytes.length > 4) {
            throw new IllegalArgumentException("not a value of 1 to 4 bytes");
        }
        return toInt(bytes);
    }

    public static byte[] toByteArray(ArrayList<Byte> list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** The low size bytes of value, big-endian. */
    public static ArrayList<Byte> toByteList(int value, int size) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        // Highest byte first, with bits above size bytes dropped: value 0x1234 with size 3 gives
        // 00 12 34, with size 1 gives 34.
        for (int i = size - 1; i >= 0; i--) {
            list.add((byte) (value >> (8 * i)));
        }
        return list;
    }

    public static ArrayList<Byte> buildLengthList(int value, int size) {
        return toByteList(value, size);
    }

    public static ArrayList<Byte> toList(byte[] bytes) {
        return copyToList(bytes, bytes.length);
    }

    /**
     * A count beyond the array's length throws; toList copies the whole array.
     */
    public static ArrayList<Byte> copyToList(byte[] bytes, int count) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        for (int i = 0; i < count; i++) {
            list.add(bytes[i]);
        }
        return list;
    }

    public static String toAscii(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The code of a certificate issuer: the CN of an X.500 name, or the name itself; empty when
     * there is none.
     */
    public static String getIssuerCode(String issuer) {
        if (TextUtils.isEmpty(issuer)) {
            return "";
        }
        try {
            // For "CN=Test CA,O=Example" the first CN gives "Test CA"; a parsable name without a
            // CN falls through to the whole trimmed string.
            RDN[] cn = new X500Name(issuer).getRDNs(BCStyle.CN);
            if (cn.length > 0) {
                return IETFUtils.valueToString(cn[0].getFirst().getValue());
            }
        } catch (IllegalArgumentException notAName) {
            // a plain issuer name
        }
        return issuer.trim();
    }
}
