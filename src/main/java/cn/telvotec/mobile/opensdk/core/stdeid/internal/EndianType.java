/*
 * Byte-order choices, big or little, that encryptData takes as endianFlag.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum EndianType {
    TEID_BIG_ORDER, TEID_LITTLE_ORDER
}
