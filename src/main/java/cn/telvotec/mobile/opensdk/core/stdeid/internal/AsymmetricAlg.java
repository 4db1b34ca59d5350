/*
 * Asymmetric algorithm choices: three RSA constants and one SM2.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.internal;

public enum AsymmetricAlg {
    TEID_ALG_RSA1024, TEID_ALG_RSA1280, TEID_ALG_RSA2048, TEID_ALG_SM2
}
