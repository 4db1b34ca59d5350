/*
 * The two SIM channel kinds an APDU can use.
 */
package com.solvetec.eid.constant;

public enum ChannelType {
    CHANNEL_OMA, CHANNEL_UICC
}
