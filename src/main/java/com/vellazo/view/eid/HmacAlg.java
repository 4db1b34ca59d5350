/*
 * Computes HMAC over SM3 by hand. getInstance picks the hash, init derives the inner and outer
 * padded keys from the key and stores them, and doFinal then hashes the text twice with them. init
 * must run before doFinal, because doFinal reads the ipad and opad fields that init sets. One
 * initialised instance can be reused for several texts.
 */
package com.vellazo.view.eid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * HMAC工具类
 */
public class HmacAlg {
    private static final String HMAC = "Hmac";
    private static final String SM3 = "sm3";
    private static final int HMACSM3 = 1;
    private int hashAlg;
    private byte[] ipad;
    private byte[] opad;

    private HmacAlg(int hashAlg) {
        this.hashAlg = hashAlg;
    }

    /**
     * 得到实例
     */
    public static HmacAlg getInstance(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm == null || "".equals(algorithm)) {
            throw new IllegalArgumentException("missing algorithm");
        } else if (SM3.equalsIgnoreCase(algorithm.substring(4))) {
            return new HmacAlg(HMACSM3);
        } else {
            throw new NoSuchAlgorithmException(algorithm + " not found");
        }
    }

    /**
     * 针对key进行ipad、opad后的初始化
     */
    public void init(byte[] key) throws Exception {
        // 64 bytes is the block size the pads are built on. A key up to this length is
        // zero-padded, e.g. a 16-byte key leaves bytes 16 to 63 of ipad as plain 0x36.
        final int blkLen = 64;
        byte[] ipad = new byte[blkLen];
        byte[] opad = new byte[blkLen];

        // 密钥长于分组长度时先做HASH
        if (key.length > blkLen) {
            key = messageDigest(key);
        }

        Arrays.fill(ipad, (byte) 0);
        Arrays.fill(opad, (byte) 0);

        System.arraycopy(key, 0, ipad, 0, key.length);
        System.arraycopy(key, 0, opad, 0, key.length);

        for (int i = 0; i < blkLen; i++) {
            ipad[i] ^= 0x36;
            opad[i] ^= 0x5c;
        }
        this.ipad = ipad;
        this.opad = opad;
    }

    /**
     * 对输入数据进行HMAC
     */
    public byte[] doFinal(byte[] text) throws Exception {
        // 内层HASH
        byte[] textICV = toByteArray(ipad, text);
        // Inner hash over (key XOR ipad) followed by the text; its digest is then appended to (key
        // XOR opad) and hashed again for the result.
        byte[] textICVHASH = messageDigest(textICV);
        // 外层HASH
        byte[] textICVHASHFinal = toByteArray(opad, textICVHASH);
        return messageDigest(textICVHASHFinal);
    }

    /**
     * 按照HASH类型处理
     */
    private byte[] messageDigest(byte[] text) throws Exception {
        // 判断HASH类型
        switch (hashAlg) {
            case HMACSM3:
                return sm3(text);
            default:
        }

        // Only HMACSM3 is handled; any other hash type yields null.
        return null;
    }

    /**
     * 进行sm3运算
     */
    private byte[] sm3(byte[] text) throws Exception {

        // 得到实例
        SM3Alg sm3 = SM3Alg.getInstance();
        byte[] cipher = sm3.digest(text);

        return cipher;
    }

    /**
     * 两个byte数组相加
     */
    private static byte[] toByteArray(byte[] byte1, byte[] byte2) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        try {
            byteOutputStream.write(byte1);
            byteOutputStream.write(byte2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return byteOutputStream.toByteArray();
    }
}
