/*
 * Wraps a JDK SHA-256 MessageDigest. init must run first and returns false if no provider offers
 * SHA-256, and doFinal resets the digest so it can be reused.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Digest {
    private MessageDigest md;

    public boolean init() {
        try {
            md = MessageDigest.getInstance("SHA-256");
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public void update(byte[] data) {
        md.update(data);
    }

    public byte[] doFinal() {
        return md.digest();
    }
}
