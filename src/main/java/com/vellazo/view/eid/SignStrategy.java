package com.vellazo.view.eid;

/**
 * A signature over explicit, or a check of cipher as explicit's signature.
 */
public abstract class SignStrategy {
    protected byte[] explicit;
    protected byte[] cipher;

    public SignStrategy(byte[] explicit, byte[] cipher) {
        this.explicit = explicit;
        this.cipher = cipher;
    }

    public abstract byte[] createSign() throws CryptoException;

    public abstract boolean verifySign() throws CryptoException;
}
