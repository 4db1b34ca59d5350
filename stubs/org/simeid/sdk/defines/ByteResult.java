// Stand-in for the SIM eID vendor SDK's result type (org.simeid.sdk), which has no public package.
package org.simeid.sdk.defines;

public class ByteResult {
    public byte[] data;
}
