/*
 * Holds one packet under construction in fields set by chained calls after start, and build
 * serializes them. Separately, checkCmd parses a sign command into the relation ID, data to sign
 * and APDU that the getters return, and records a message when it rejects one. The two halves
 * share no state, so start does not clear what checkCmd found.
 */
package cn.telvotec.mobile.opensdk.core.packet;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds eID packets and reads sign commands, both Base64 of UTF-8 JSON (README.md, "eID packets
 * and sign commands").
 */
public class PacketBuilder {
    private int type;
    private byte[] bytes;
    private String text;
    private String relation;
    private String signData;
    private JSONObject sign;

    /**
     * Results of the last checkCmd; read them only after it returns true.
     */
    private String errorMessage = "";
    private String relationId = "";
    private String dataToSign = "";
    private String apdu = "";

    /**
     * Clears every packet field so a reused builder carries nothing from the last packet; type
     * goes back to 0.
     */
    public PacketBuilder start() {
        type = 0;
        bytes = null;
        text = null;
        relation = null;
        signData = null;
        sign = null;
        return this;
    }

    /** 1 NFC, 2 SMS, 3 SIM, 4 eSE. */
    public PacketBuilder type(int type) {
        this.type = type;
        return this;
    }

    public PacketBuilder bytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public PacketBuilder text(String text) {
        this.text = text;
        return this;
    }

    public PacketBuilder relation(String relation) {
        this.relation = relation;
        return this;
    }

    public PacketBuilder signData(String signData) {
        this.signData = signData;
        return this;
    }

    public PacketBuilder sign(String alg, String certSN, String certIssuer, String certIssuerSN, String value) {
        try {
            // The five values become one nested object stored under "sign" in the packet.
            sign = new JSONObject().put("alg", alg).put("certSN", certSN).put("certIssuer", certIssuer)
                    .put("certIssuerSN", certIssuerSN).put("value", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public String build() {
        try {
            // type is always present, while putOpt leaves out null fields, so a packet built with
            // only type(2) and text("hi") holds just type and text.
            JSONObject packet = new JSONObject().put("type", type);
            if (bytes != null) {
                // The raw bytes travel Base64 encoded inside the JSON, and the whole JSON is
                // Base64 encoded again below.
                packet.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
            packet.putOpt("text", text).putOpt("relation", relation).putOpt("signData", signData)
                    .putOpt("sign", sign);
            return Base64.encodeToString(packet.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isValidMobileNo(String mobileNo) {
        // The whole string must match: "13800000000" passes, while "+8613800000000" and
        // "12800000000" fail.
        return mobileNo != null && mobileNo.matches("1[3-9]\\d{9}");
    }

    /**
     * Reads a sign command for the dialogue type: it needs a relation, and an APDU in hex for the
     * card channels (3, 4, 5) or data to sign for NFC (1).
     */
    public boolean checkCmd(int chatType, String signCmd) {
        try {
            // Bad Base64 raises IllegalArgumentException and bad JSON raises JSONException; both
            // end in the format error.
            String json = new String(Base64.decode(signCmd, Base64.NO_WRAP), StandardCharsets.UTF_8);
            JSONObject cmd = new JSONObject(json);
            // Absent keys become empty strings, which the checks below treat as missing.
            relationId = cmd.optString("relation", "");
            dataToSign = cmd.optString("dataToSign", "");
            apdu = cmd.optString("apdu", "");
        } catch (IllegalArgumentException | JSONException e) {
            errorMessage = "签名指令格式错误";
            return false;
        }
        if (relationId.isEmpty()) {
            errorMessage = "签名指令缺少关联ID";
            return false;
        }
        // Type 2 and types outside 1, 3, 4 and 5 need only the relation.
        if (chatType == 1 && dataToSign.isEmpty()) {
            errorMessage = "签名指令缺少待签名数据";
            return false;
        }
        // The APDU must be non-empty hex of whole bytes: "00A4" passes, while "0A4" and "" fail.
        if ((chatType == 3 || chatType == 4 || chatType == 5) && !apdu.matches("([0-9A-Fa-f]{2})+")) {
            errorMessage = "签名指令的APDU无效";
            return false;
        }
        errorMessage = "";
        return true;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRelationId() {
        return relationId;
    }

    /** Base64 of the data to sign. */
    public String getDataToSign() {
        return dataToSign;
    }

    /** The APDU in hex. */
    public String getApdu() {
        return apdu;
    }
}
