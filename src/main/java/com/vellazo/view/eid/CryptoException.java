/*
 * Checked exception for the crypto helpers; it keeps its own message field and returns that from
 * getMessage instead of the superclass's.
 */
package com.vellazo.view.eid;

/**
 * 自定义加解密异常.
 */
public class CryptoException extends Exception {
    private static final long serialVersionUID = 1L;
    private String message;

    public CryptoException(String pMessage) {
        message = pMessage;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
