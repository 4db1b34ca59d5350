/*
 * Holds a single public, mutable boolean status.
 */
package cn.telvotec.mobile.opensdk.defines;

public class CardStatus {
    public boolean status;
}
