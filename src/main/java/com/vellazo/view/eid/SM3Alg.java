/*
 * Hashes a byte array with SM3, using a new digest on each call so calls share no state; the
 * result is 32 bytes.
 */
package com.vellazo.view.eid;

import org.bouncycastle.crypto.digests.SM3Digest;

public class SM3Alg {

    public static SM3Alg getInstance() {
        return new SM3Alg();
    }

    public byte[] digest(byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return out;
    }
}
