/*
 * A single int that encryptData takes as its flag argument.
 */
package cn.telvotec.mobile.opensdk.defines;

public class CardTransport {
    public int value;
}
