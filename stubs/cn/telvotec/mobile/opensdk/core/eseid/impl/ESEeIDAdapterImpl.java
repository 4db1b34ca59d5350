// Stand-in for the phone's eSE eID service: opens an eID with an SM2 key it keeps for the process and signs with it.
package cn.telvotec.mobile.opensdk.core.eseid.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDAdapter;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDInfo;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDSignResult;
import cn.telvotec.mobile.opensdk.core.eseid.TeSEeIDState;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

public class ESEeIDAdapterImpl implements ESEeIDAdapter {
    /** false: the service is switched off, so it neither opens an eID nor signs. */
    public static volatile boolean available = true;

    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * The SM2 key pair is made in software on the first successful createEid and lives only in
     * this process's memory, shared by every instance. After a restart it is gone, and getEidState
     * reports no eID again. A real eSE keeps its key inside the embedded secure element.
     */
    private static AsymmetricCipherKeyPair keyPair;
    private static String serial;

    private String serviceId = "";
    private String errorMessage = "";

    public ESEeIDAdapterImpl(Context context) {
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public long getEidState() {
        if (!available) {
            errorMessage = "eSE eID服务不可用";
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
        synchronized (ESEeIDAdapterImpl.class) {
            errorMessage = keyPair == null ? "eSE eID尚未开通" : "";
            return keyPair == null ? TeSEeIDState.TEID_NOT_AVAILABLE.getValue()
                    : TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue();
        }
    }

    @Override
    public long createEid() {
        if (!available || TextUtils.isEmpty(serviceId)) {
            errorMessage = "eSE eID开通失败：" + (available ? "服务ID为空" : "服务不可用");
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
        synchronized (ESEeIDAdapterImpl.class) {
            if (keyPair == null) {
                X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
                ECKeyPairGenerator generator = new ECKeyPairGenerator();
                generator.init(new ECKeyGenerationParameters(
                        new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH()), RANDOM));
                keyPair = generator.generateKeyPair();
                byte[] sn = new byte[8];
                RANDOM.nextBytes(sn);
                serial = ApduUtils.bytesToHex(sn);
            }
        }
        errorMessage = "";
        return TeSEeIDState.TEID_SUCCESS.getValue();
    }

    /** Base64 of the UTF-8 JSON {carrier:"ese", serial, publicKey (hex of 04 || X || Y)}. */
    @Override
    public long getEidInfo(ESEeIDInfo info) {
        if (getEidState() != TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue()) {
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
        try {
            byte[] point = ((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false);
            JSONObject carrier = new JSONObject().put("carrier", "ese").put("serial", serial)
                    .put("publicKey", ApduUtils.bytesToHex(point));
            info.data = Base64.encodeToString(carrier.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            return 0L;
        } catch (Exception e) {
            errorMessage = e.toString();
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
    }

    /** apduHex is 80 F0 00 00 Lc dataToSign; the result is the SM3withSM2 r || s in Base64. */
    @Override
    public long sign(String apduHex, ESEeIDSignResult result) {
        if (getEidState() != TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue()) {
            errorMessage = "eSE eID拒绝签名：" + errorMessage;
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
        byte[] apdu = ApduUtils.hexToBytes(apduHex);
        if (apdu.length < 6 || apdu[0] != (byte) 0x80 || apdu[1] != (byte) 0xF0
                || (apdu[4] & 0xFF) != apdu.length - 5) {
            errorMessage = "eSE eID拒绝签名：签名指令格式错误";
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
        byte[] dataToSign = Arrays.copyOfRange(apdu, 5, apdu.length);
        try {
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(true, new ParametersWithRandom(keyPair.getPrivate(), RANDOM));
            signer.update(dataToSign, 0, dataToSign.length);
            result.data = Base64.encodeToString(signer.generateSignature(), Base64.NO_WRAP);
            errorMessage = "";
            return 0L;
        } catch (Exception e) {
            errorMessage = "eSE eID签名失败：" + e;
            return TeSEeIDState.TEID_NOT_AVAILABLE.getValue();
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
