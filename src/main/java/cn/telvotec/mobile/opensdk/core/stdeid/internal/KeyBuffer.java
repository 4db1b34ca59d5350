/*
 * Holds one public key in fixed buffers: 256-byte modulus, 4-byte exponent, two 64-byte arrays.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public class KeyBuffer {
    public AsymmetricAlg alg;
    public byte[] modulus = new byte[256];
    public byte[] exponent = new byte[4];
    public byte[] sm2Key = new byte[64];
    public byte[] publicKey = new byte[64];
}
