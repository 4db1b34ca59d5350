package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-1 digest the card PIN and RSA routes use (the name is the SDK's own).
 */
public class Md5Digest {
    private MessageDigest md;

    public boolean init() {
        try {
            md = MessageDigest.getInstance("SHA-1");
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

    public byte[] digest() {
        return doFinal();
    }
}
