/*
 * Wraps one FftSIMeID per process behind a singleton. queryChannels opens a channel;
 * readOmaIdentity reads the card serial and the public key file and packs them as Base64 JSON;
 * transmit forwards sign APDUs and returns the answer in Base64. Each of these three sets
 * errorMessage to the text of its own result.
 */
package cn.telvotec.mobile.opensdk.core.simeid;

import android.content.Context;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.simeid.fft.FftSIMeID;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.IdCarrierInfo;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

import java.nio.charset.StandardCharsets;

/**
 * The SIM eID of the phone: opens its channel, reads its carrier identity and passes sign
 * commands to it.
 */
public class SIMeIDManager {
    /** EF of the eID public key, 04 || X || Y. */
    private static final byte[] SELECT_PUBLIC_KEY = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x40, 0x01};
    /**
     * Reads 0x41 = 65 bytes, the length of 04 || X || Y with 32-byte coordinates.
     */
    private static final byte[] READ_PUBLIC_KEY = {0x00, (byte) 0xB0, 0x00, 0x00, 0x41};

    /**
     * Created on the first getInstance; later calls ignore their Context and reuse this instance.
     */
    private static SIMeIDManager oneInstance = null;
    private final FftSIMeID simEid;
    private String errorMessage = "";

    private SIMeIDManager(Context context) {
        simEid = new FftSIMeID(context);
    }

    public static synchronized SIMeIDManager getInstance(Context context) {
        if (oneInstance == null) {
            oneInstance = new SIMeIDManager(context);
        }
        return oneInstance;
    }

    /**
     * Success clears the message and failure copies the applet's last error, so the message
     * describes the latest call routed through here.
     */
    private long done(long rc) {
        errorMessage = rc == SIMeIDResultCode.RC_00.getIndex() ? "" : simEid.getLastError();
        return rc;
    }

    public long queryChannels(SIMeIDChannelSelectPolicy policy, TeIDChannelList channelList) {
        return done(simEid.openChannel(policy, channelList));
    }

    /**
     * The carrier identity on the open channel: Base64 of the UTF-8 JSON {carrier:"sim", serial,
     * publicKey (hex of 04 || X || Y)}, read from EF 4000 and EF 4001.
     */
    public long readOmaIdentity(IdCarrierInfo idCarrierInfo) {
        // Card information supplies the serial for the identity; a failure here stops before any
        // APDU is sent.
        CardInfo cardInfo = new CardInfo();
        long rc = simEid.getCardInfo(cardInfo);
        if (rc != SIMeIDResultCode.RC_00.getIndex()) {
            return done(rc);
        }
        ResponseBuffer recv = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();
        rc = simEid.sendApdu(SELECT_PUBLIC_KEY, recv, sw);
        // The key is read only after the SELECT answers 9000. Otherwise sw keeps the SELECT's
        // status, which the check below reports.
        if (rc == SIMeIDResultCode.RC_00.getIndex() && ApduUtils.toInt(sw.bytes) == 0x9000) {
            // Cleared so the JSON holds only what READ BINARY returns, never the SELECT's response
            // data.
            recv.bytes = null;
            rc = simEid.sendApdu(READ_PUBLIC_KEY, recv, sw);
        }
        if (rc != SIMeIDResultCode.RC_00.getIndex()) {
            return done(rc);
        }
        // Example: a SELECT status of 6A82 gives RC_04's meaning followed by "(6A82)".
        if (ApduUtils.toInt(sw.bytes) != 0x9000 || recv.bytes == null) {
            errorMessage = SIMeIDResultCode.RC_04.getMeaning() + "(" + ApduUtils.bytesToHex(sw.bytes) + ")";
            // Returned directly rather than through done, which would replace this message with
            // the applet's last error.
            return SIMeIDResultCode.RC_04.getIndex();
        }
        try {
            JSONObject identity = new JSONObject()
                    .put("carrier", "sim")
                    .put("serial", cardInfo.cardSn)
                    .put("publicKey", ApduUtils.bytesToHex(recv.bytes));
            idCarrierInfo.data = Base64.encodeToString(identity.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);
        } catch (JSONException e) {
            errorMessage = e.toString();
            return SIMeIDResultCode.RC_01.getIndex();
        }
        return done(SIMeIDResultCode.RC_00.getIndex());
    }

    /** Sends a sign command and polls for its answer; recv gets the answer in Base64. */
    public long transmit(byte[] apdu, StringResult recv) {
        StringResult hex = new StringResult();
        long rc = simEid.sendApduAndGetResponse(apdu, hex);
        if (rc == SIMeIDResultCode.RC_00.getIndex()) {
            // The applet answers in hex: "0A0B" becomes the bytes 0A 0B and then "Cgs=". On
            // failure recv is left unchanged.
            recv.data = Base64.encodeToString(ApduUtils.hexToBytes(hex.data), Base64.NO_WRAP);
        }
        return done(rc);
    }

    public void closeSession() {
        simEid.closeSession();
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
