/*
 * Streams data into a BouncyCastle SM3 digest; call init first, and give doFinal an array of at
 * least 32 bytes.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import org.bouncycastle.crypto.digests.SM3Digest;

public class Sm3Digest {
    private SM3Digest digest;

    public void init() {
        digest = new SM3Digest();
    }

    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    /** Writes the 32-byte digest into out. */
    public void doFinal(byte[] out) {
        digest.doFinal(out, 0);
    }
}
