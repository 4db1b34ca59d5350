/*
 * Encrypts with BouncyCastle's SM4 engine under a key that setKey copies, so setKey must be called
 * first. Each call builds and keys a fresh engine, so calls share nothing but the key. encryptCbc
 * XORs each plaintext block with the previous ciphertext block, starting from a copy of the IV,
 * which leaves the caller's IV array unchanged.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 without padding, ECB or CBC; data must fill whole 16-byte blocks.
 */
public class Sm4Cipher {
    private byte[] key;

    public static Sm4Cipher getInstance() {
        return new Sm4Cipher();
    }

    public void setKey(byte[] key16) {
        this.key = key16.clone();
    }

    public byte[] encryptEcb(byte[] data) {
        SM4Engine engine = new SM4Engine();
        engine.init(true, new KeyParameter(key));
        byte[] out = new byte[data.length];
        for (int off = 0; off < data.length; off += 16) {
            engine.processBlock(data, off, out, off);
        }
        return out;
    }

    public byte[] encryptCbc(byte[] iv, byte[] data) {
        SM4Engine engine = new SM4Engine();
        engine.init(true, new KeyParameter(key));
        byte[] out = new byte[data.length];
        byte[] chain = iv.clone();
        byte[] block = new byte[16];
        for (int off = 0; off < data.length; off += 16) {
            for (int i = 0; i < 16; i++) {
                block[i] = (byte) (data[off + i] ^ chain[i]);
            }
            engine.processBlock(block, 0, out, off);
            // This ciphertext block becomes the chain value for the next block.
            System.arraycopy(out, off, chain, 0, 16);
        }
        return out;
    }
}
