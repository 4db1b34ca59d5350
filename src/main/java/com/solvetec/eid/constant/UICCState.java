/*
 * Whether UICC access is supported, as checkUICCState reports.
 */
package com.solvetec.eid.constant;

public enum UICCState {
    UICC_NOT_SUPPORT, UICC_SUPPORT
}
