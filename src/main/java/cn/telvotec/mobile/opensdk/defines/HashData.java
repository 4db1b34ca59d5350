/*
 * Pairs a HashAlg with its data bytes, both public and mutable.
 */
package cn.telvotec.mobile.opensdk.defines;

public class HashData {
    public HashAlg alg;
    public byte[] data;
}
