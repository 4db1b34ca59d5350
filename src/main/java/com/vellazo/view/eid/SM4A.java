/*
 * Selects whether SM4Strategy pads to 16-byte blocks or requires whole blocks.
 */
package com.vellazo.view.eid;

public enum SM4A {
    SM4_ECB_PKCS5PADDING, SM4_ECB_NOPADDING
}
