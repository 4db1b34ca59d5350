/*
 * Key type values; only TEID_SIGN is defined.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum KeyType {
    TEID_SIGN
}
