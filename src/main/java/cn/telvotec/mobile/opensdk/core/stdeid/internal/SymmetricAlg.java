/*
 * Five symmetric algorithm choices that encryptData takes as symAlgFlag.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum SymmetricAlg {
    TEID_ALG_DES, TEID_ALG_SSF33, TEID_ALG_TDES, TEID_ALG_TDES_192, TEID_ALG_0XFF
}
