/*
 * A signature's algorithm and bytes; DeviceReader.signFinal passes one to finalSign.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

public class SignResult {
    public TeIDSignAlg alg;
    public byte[] data;
}
