package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import cn.telvotec.mobile.opensdk.core.stdeid.common.PaddingUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {

    /** 3DES-ECB without padding under a 24-byte key. */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }

    /** alg + mode, e.g. "DESede" + "/ECB/NoPadding"; a 16-byte key is taken as K1K2K1. */
    public static byte[] encryptWithMode(byte[] key, byte[] data, String alg, String mode) throws Exception {
        byte[] k = key.length == 16 ? PaddingUtils.expandKey(key) : key;
        Cipher cipher = Cipher.getInstance(alg + mode);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, alg));
        return cipher.doFinal(data);
    }
}
