package com.solvetec.eid.simchannel;

import java.io.IOException;
import java.util.List;

/**
 * A logical channel to the SIM eID applet, whose AID is set once for all channels.
 */
public abstract class ApduChannel {
    protected static String aid = "";

    public static void setAID(String appletAid) {
        aid = appletAid;
    }

    /** Opens the channel; the outcome goes to the channel's CardConnCallback. */
    public abstract void initSimHelper();

    public abstract void close();

    /** Sends an APDU given in hex; false if it could not be sent. */
    public abstract boolean transmitData(String hex);

    /** The response to the last APDU: its first element is the hex of the data and SW. */
    public abstract List<String> receiveData() throws IOException;

    /** The response to selecting the applet (FCI and SW). */
    public abstract byte[] getSelectResponse();
}
