/*
 * Encrypts or decrypts with SM4 in ECB mode under a 16-byte key. It checks the input and the key
 * before building a fresh Bouncy Castle cipher on each call. The SM4A value picks the padding.
 * Without padding, the input length must be a whole number of 16-byte blocks, or doFinal fails and
 * the failure comes out as CryptoException.
 */
package com.vellazo.view.eid;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * SM4-ECB under a 16-byte key: encrypt takes explicit, decrypt takes cipher.
 */
public class SM4Strategy {
    private final SM4A algorithm;
    private final byte[] explicit;
    private final byte[] cipher;
    private final byte[] key;

    public SM4Strategy(SM4A algorithm, byte[] explicit, byte[] cipher, byte[] key) {
        this.algorithm = algorithm;
        this.explicit = explicit;
        this.cipher = cipher;
        this.key = key;
    }

    public byte[] encrypt() throws CryptoException {
        return run(true, explicit, "explicit");
    }

    public byte[] decrypt() throws CryptoException {
        return run(false, cipher, "cipher");
    }

    private byte[] run(boolean forEncryption, byte[] in, String name) throws CryptoException {
        if (in == null) {
            throw new CryptoException(" Exception :  " + name + " is null.");
        }
        if (key == null || key.length != 16) {
            throw new CryptoException(" Exception :  key must be 16 bytes.");
        }
        BufferedBlockCipher sm4 = algorithm == SM4A.SM4_ECB_PKCS5PADDING
                ? new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding())
                : new DefaultBufferedBlockCipher(new SM4Engine());
        sm4.init(forEncryption, new KeyParameter(key));
        // getOutputSize is an upper bound: encrypting 20 padded bytes allocates 32, and decrypting
        // those 32 bytes also allocates 32.
        byte[] out = new byte[sm4.getOutputSize(in.length)];
        try {
            int n = sm4.processBytes(in, 0, in.length, out, 0);
            n += sm4.doFinal(out, n);
            // doFinal adds the bytes it wrote to n, so trimming to n drops unused room, such as
            // the 12 pad bytes stripped off in decryption.
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            throw new CryptoException(" Exception : Error during SM4 " + (forEncryption ? "encryption." : "decryption."));
        }
    }
}
