package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import org.bouncycastle.crypto.digests.SM3Digest;

public class Sm2Util {

    /** SM3 of the SM2 signer data (ENTL || ID || a || b || G || public key), i.e. Z. */
    public static byte[] digest(byte[] data) throws Exception {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return out;
    }
}
