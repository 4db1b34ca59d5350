// Stand-in for a logical channel to the phone's SIM card (telephony or OMAPI), carrying APDUs to SimEidApplet.
package devices;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;

import com.solvetec.eid.callback.CardConnCallback;
import com.solvetec.eid.simchannel.ApduChannel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Nothing reaches a SIM card: opening requires reachable() and a 9000 answer to SELECT by AID from
 * the in-process SimEidApplet. Each accepted APDU's response is kept as hex for exactly one
 * receiveData call. Any later 00A40400 command replaces the stored select response.
 */
public abstract class SimChannel extends ApduChannel {
    protected final CardConnCallback callback;
    private boolean open;
    private byte[] selectResponse = new byte[0];
    private String lastResponse;

    protected SimChannel(CardConnCallback callback) {
        this.callback = callback;
    }

    /** Whether this kind of channel reaches the SIM card. */
    protected abstract boolean reachable();

    /** Opens a logical channel by selecting the applet of ApduChannel's AID. */
    protected boolean openChannel() {
        if (!reachable()) {
            return false;
        }
        byte[] aidBytes = ApduUtils.hexToBytes(aid);
        byte[] select = new byte[5 + aidBytes.length];
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[4] = (byte) aidBytes.length;
        System.arraycopy(aidBytes, 0, select, 5, aidBytes.length);
        selectResponse = SimEidApplet.get().process(select);
        int n = selectResponse.length;
        open = selectResponse[n - 2] == (byte) 0x90 && selectResponse[n - 1] == 0x00;
        return open;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean transmitData(String hex) {
        if (!open) {
            return false;
        }
        byte[] response = SimEidApplet.get().process(ApduUtils.hexToBytes(hex));
        if (hex.toUpperCase().startsWith("00A40400")) {
            selectResponse = response;
        }
        lastResponse = ApduUtils.bytesToHex(response);
        return true;
    }

    @Override
    public List<String> receiveData() throws IOException {
        if (lastResponse == null) {
            throw new IOException("no response to receive");
        }
        List<String> response = Collections.singletonList(lastResponse);
        lastResponse = null;
        return response;
    }

    @Override
    public byte[] getSelectResponse() {
        return selectResponse;
    }
}
