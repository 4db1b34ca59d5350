/*
 * Static pass-throughs that run the given strategy's own sign, verify, encrypt or decrypt method.
 * Each returns the strategy's result and lets its CryptoException through unchanged; a null
 * strategy throws NullPointerException.
 */
package com.vellazo.view.eid;

public class UseCryptoStrategy {

    public static byte[] createSign(SignStrategy strategy) throws CryptoException {
        return strategy.createSign();
    }

    public static boolean verifySign(SignStrategy strategy) throws CryptoException {
        return strategy.verifySign();
    }

    public static byte[] encrypt(SM4Strategy strategy) throws CryptoException {
        return strategy.encrypt();
    }

    public static byte[] decrypt(SM4Strategy strategy) throws CryptoException {
        return strategy.decrypt();
    }
}
