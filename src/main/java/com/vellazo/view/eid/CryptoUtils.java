/*
 * Static wrappers that build an HMAC or SM4 strategy object and hand it to UseCryptoStrategy. Each
 * wrapper turns any CryptoException into a printed stack trace plus a false or null result, so
 * callers never see the exception. The SM4 wrappers take the key as their second argument and pass
 * it in the last constructor position, where decryptSM4ECBPKCS5 also puts its key.
 */
package com.vellazo.view.eid;

public class CryptoUtils {

    /**
     * Returns false both on a mismatch and on any failure, such as an empty cipher or key, so a
     * false result does not tell the two apart.
     */
    public static boolean verifyHMACSHA1(byte[] explicit, byte[] cipher, byte[] key) {
        HmacStrategy hmAStrategy = new HmacStrategy(HmacA.HMAC_SHA1, explicit, cipher, key);
        try {
            boolean verifySign = UseCryptoStrategy.verifySign(hmAStrategy);
            return verifySign;
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static byte[] encryptSM4ECBPKCS5(byte[] explicit, byte[] cipher) {
        SM4Strategy m4Strategy = new SM4Strategy(SM4A.SM4_ECB_PKCS5PADDING, explicit, (byte[]) null, cipher);
        byte[] encrypt = null;
        try {
            encrypt = UseCryptoStrategy.encrypt(m4Strategy);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    public static byte[] createHMACSHA1(byte[] explicit, byte[] key) {
        HmacStrategy hmacStrategy = new HmacStrategy(HmacA.HMAC_SHA1, explicit, (byte[]) null, key);
        byte[] sign = null;
        try {
            sign = UseCryptoStrategy.createSign(hmacStrategy);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Uses the no-padding mode, so the input is expected to be a whole number of blocks;
     * buildSM4Key passes exactly 16 bytes.
     */
    public static byte[] encryptSM4ECB(byte[] explicit, byte[] cipher) {
        SM4Strategy m4Strategy = new SM4Strategy(SM4A.SM4_ECB_NOPADDING, explicit, (byte[]) null, cipher);
        byte[] encrypt = null;
        try {
            encrypt = UseCryptoStrategy.encrypt(m4Strategy);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return encrypt;
    }


    public static byte[] decryptSM4ECBPKCS5(byte[] cipher, byte[] key) {
        SM4Strategy m4Strategy = new SM4Strategy(SM4A.SM4_ECB_PKCS5PADDING, (byte[]) null, cipher, key);
        byte[] sign = null;
        try {
            sign = UseCryptoStrategy.decrypt(m4Strategy);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
