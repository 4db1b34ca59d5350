/*
 * The three export forms that exportPublicKey takes as exportType.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum ExportPublicKeyType {
    TEID_EXPORT_PUBLIC_KEY, TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH_AND_SIGH, TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH
}
