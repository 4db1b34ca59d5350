/*
 * Protects messages with keys derived per call from a hex security factor and an APPID.
 * buildSM4Key expands the factor and encrypts it with SM4 under the APPID bytes, and the resulting
 * bytes serve as the key for HMAC-SHA1 signing or SM4 PKCS5 encryption. Signatures and ciphertexts
 * travel as Base64 text, and the string-returning methods give null when a step yields no bytes.
 * Both sides need the same factor and APPID to derive the same key.
 */
package com.vellazo.view.eid;

import cn.selrolix.ctxx_eid_sdk201904.view.Converter;

import java.util.UUID;

public class MessageProtection {


    /**
     * Random hex string of byteLen bytes, i.e. 2*byteLen characters, built from dashless uppercase
     * UUIDs of 32 characters each; e.g. byteLen 20 needs n = 2 UUIDs, 64 characters, cut to 40.
     */
    public static String genHexString(int byteLen) {
        if (byteLen < 1) {
            return null;
        }
        int n;
        if (byteLen % 16 == 0) {
            n = byteLen / 16;
        } else {
            n = 1 + (byteLen / 16);
        }//n倍的32个字符的字符串才能截取出byteLen个byte.
        String uuid = "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sb.append(uuid);
        }
        return sb.toString().substring(0, byteLen * 2);
    }

    /**
     * 重新构造安全因子
     */
    public static byte[] rebuildFactor(String securityFactor) {


        // An 8-byte factor fills all 16 bytes and a shorter one leaves the rest zero; each
        // complement flips every bit, e.g. 0x0F becomes 0xF0.
        byte[] ret = new byte[16];
        byte[] arrSecurityFactor = CryptoFuncUtil.hexStringToBytes(securityFactor);
        for (int i = 0; i < arrSecurityFactor.length; i++) {
            ret[i] = arrSecurityFactor[i]; //第1~N个字节.
            ret[arrSecurityFactor.length + i] = (byte) (~(arrSecurityFactor[i]));//第N+1~2N个字节
        }
        return ret;//16进制安全因子
    }


    /**
     * 构造SM4密钥
     */
    public static byte[] buildSM4Key(String securityFactor, String APPID) {
        byte[] k2 = rebuildFactor(securityFactor); //对安全因子进行重构
        byte[] k1 = CryptoFuncUtil.hexStringToBytes(APPID);
        // The 16-byte rebuilt factor is the data and the APPID bytes are the key; 16 bytes is
        // exactly one SM4 block, as the no-padding mode needs. A failed encryption returns null
        // here.
        return CryptoUtils.encryptSM4ECB(k2, k1);
    }

    /**
     * 使用HMAC-SHA1算法对字符串签名。
     */
    public static String createSignHMACSHA1(String StringToSign, String signFactor, String APPID) {
        byte[] KEY = buildSM4Key(signFactor, APPID); //构造SM4密钥
        byte[] str = CryptoFuncUtil.getStringBytes(StringToSign);
        byte[] bytes = CryptoUtils.createHMACSHA1(str, KEY);
        if (!Converter.isEmpty(bytes)) {
            return Converter.encodeBase64ToString(bytes);
        }
        return null;
    }

    /**
     * 使用HMAC-SHA1算法验证字符串签名。
     */
    public static boolean verifySignHMACSHA1(String Sign, String StringToSign, String signFactor, String APPID) {
        byte[] KEY = buildSM4Key(signFactor, APPID); //构造SM4密钥
        byte[] b_Sign = Converter.decodeBase64(Sign);
        byte[] str = CryptoFuncUtil.getStringBytes(StringToSign);
        // False can mean either a wrong signature or a failed step, since CryptoUtils reports both
        // as false.
        return CryptoUtils.verifyHMACSHA1(str, b_Sign, KEY);
    }

    /**
     * 加密
     *
     * @param StringToEncrypt 待加密字符串
     * @param APPID           APPID
     * @return 加密成功后的密文。
     */
    public static String encryptSM4ECBPKCS5(String StringToEncrypt, String encryptFactor, String APPID) {
        byte[] KEY = buildSM4Key(encryptFactor, APPID); //构造SM4密钥
        byte[] str = CryptoFuncUtil.getStringBytes(StringToEncrypt);
        byte[] bytes = CryptoUtils.encryptSM4ECBPKCS5(str, KEY);
        if (!Converter.isEmpty(bytes)) {
            return Converter.encodeBase64ToString(bytes);
        }
        return null;
    }

    public static String decryptSM4ECBPKCS5(String StringToDecrypt, String encryptFactor, String APPID) {
        byte[] KEY = buildSM4Key(encryptFactor, APPID); //构造SM4密钥
        byte[] b_Decrypt = Converter.decodeBase64(StringToDecrypt);
        byte[] bytes = CryptoUtils.decryptSM4ECBPKCS5(b_Decrypt, KEY);
        if (!Converter.isEmpty(bytes)) {
            return CryptoFuncUtil.getBytesToString(bytes);
        }
        return null;
    }

    public static void main(String[] args) {

    }
}
