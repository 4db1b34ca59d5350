/*
 * Signs and verifies data with a keyed hash: the explicit field is the message, the cipher field
 * is the expected signature, and the key is kept here. createSign checks algorithm, message and
 * key in that order. It then computes HMAC-SM3 through HmacAlg and every other algorithm through
 * the platform Mac. verifySign recomputes the signature with createSign and compares it with
 * cipher, and every failure is reported as a CryptoException.
 */
package com.vellazo.view.eid;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacStrategy extends SignStrategy {
    private HmacA algorithm;
    private byte[] key;

    public HmacStrategy(HmacA algorithm, byte[] explicit, byte[] cipher, byte[] key) {
        super(explicit, cipher);
        this.algorithm = algorithm;
        this.key = key;
    }

    @Override
    public byte[] createSign() throws CryptoException {
        // Each missing input gets its own message naming it, e.g. an empty key gives " Exception :
        // key is null or empty .".
        if (this.algorithm == null) {
            throw new CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "algorithm"));
        } else if (this.explicit != null && this.explicit.length >= 1) {
            if (this.key != null && this.key.length >= 1) {

                // HMAC_SM3 goes through HmacAlg; the other constants use their meaning, such as
                // "HmacSHA1", both as the Mac algorithm and as the key's algorithm name.
                if (HmacA.HMAC_SM3.equals(this.algorithm)) {
                    try {
                        HmacAlg mac1 = HmacAlg.getInstance(this.algorithm.getMeaning());
                        mac1.init(this.key);
                        byte[] bytes = mac1.doFinal(this.explicit);
                        return bytes;
                    } catch (NoSuchAlgorithmException e) {
                        // super.getClass() still returns the runtime class, so the message starts
                        // with HmacStrategy's full class name.
                        throw new CryptoException(super.getClass().getName() + " Exception : no such algorithm exception.");
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new CryptoException(MessageFormat.format(" Exception : Error during doing {0} signature.", this.algorithm.getMeaning()));
                    }
                } else {
                    try {
                        Mac mac = Mac.getInstance(this.algorithm.getMeaning());
                        mac.init(new SecretKeySpec(this.key, this.algorithm.getMeaning()));
                        byte[] bytes = mac.doFinal(this.explicit);
                        return bytes;
                    } catch (NoSuchAlgorithmException e) {
                        throw new CryptoException(super.getClass().getName() + " Exception : no such algorithm exception.");
                    } catch (InvalidKeyException e) {
                        throw new CryptoException(super.getClass().getName() + " Exception : invalid key exception.");
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new CryptoException(MessageFormat.format(" Exception : Error during doing {0} signature.", this.algorithm.getMeaning()));
                    }
                }
            } else {
                throw new CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "key"));
            }
        } else {
            throw new CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "explicit"));
        }
    }

    @Override
    public boolean verifySign() throws CryptoException {
        // A null or empty expected signature is rejected before any hash is computed.
        if (this.cipher != null && this.cipher.length >= 1) {
            boolean result;
            try {
                // Errors from createSign, including its own CryptoExceptions, are caught here and
                // rethrown with a generic verify message. The real cause, such as an empty key,
                // then appears only in the printed stack trace.
                result = MessageDigest.isEqual(this.createSign(), this.cipher);
            } catch (Exception e) {
                e.printStackTrace();
                throw new CryptoException(MessageFormat.format(" Exception : Error during doing {0} verify.", this.algorithm.getMeaning()));
            }

            if (result == true) {
                return true;
            } else {
                return false;
            }

        } else {
            throw new CryptoException(MessageFormat.format(" Exception :  {0} is null or empty .", "cipher"));
        }
    }
}
