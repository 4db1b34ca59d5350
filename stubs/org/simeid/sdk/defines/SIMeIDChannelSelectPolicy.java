// Stand-in for the SIM eID vendor SDK's channel policy (org.simeid.sdk), which has no public package.
package org.simeid.sdk.defines;

public enum SIMeIDChannelSelectPolicy {
    CH_AUTO, CH_OMA, CH_UICC
}
