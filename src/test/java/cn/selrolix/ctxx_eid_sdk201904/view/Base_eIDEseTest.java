/*
 * Drives Base_eID's eSE path through its click listener, which stores each reported code and text
 * in lastCode and lastText. choose_eid with "ese" must report 11 with a Base64 JSON packet
 * carrying the carrier's public key. A later sign command must then report 21 with a signature
 * that verifies under that key. With ESEeIDAdapterImpl.available set to false, the same calls
 * report 10 and 20 with the texts checked below.
 */
package cn.selrolix.ctxx_eid_sdk201904.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.selrolix.ctxx_eid_sdk201904.MainLooper;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The eSE path as the app drives it: carrier info (11), then a sign command signed (21), or refusals (10, 20). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Base_eIDEseTest {
    private int lastCode;
    private String lastText;

    private Base_eID newBaseEid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Base_eID eid = new Base_eID(activity, "");
        eid.seteIDClickListener((what, data) -> {
            lastCode = what;
            lastText = data;
        });
        return eid;
    }

    private void awaitCode(int first, int second) throws InterruptedException {
        // Resetting lastCode makes each wait depend on a new report: in the refusal test, the 10
        // left by the first choose_eid would otherwise end the next wait at once.
        lastCode = 0;
        MainLooper.idleUntil(() -> lastCode == first || lastCode == second);
    }

    private static JSONObject json(String base64) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8));
    }

    private static String signCommand(String relation, byte[] dataToSign) throws Exception {
        JSONObject cmd = new JSONObject().put("relation", relation)
                .put("dataToSign", Base64.getEncoder().encodeToString(dataToSign))
                .put("apdu", String.format("80F00000%02X", dataToSign.length) + Hex.toHexString(dataToSign));
        return Base64.getEncoder().encodeToString(cmd.toString().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void switchServiceOn() {
        // available is static, so a test that switched it off turns it back on here for the next
        // test.
        ESEeIDAdapterImpl.available = true;
    }

    @Test
    public void signsTheCommandWithTheCarriersKey() throws Exception {
        Base_eID eid = newBaseEid();
        eid.choose_eid("ese", "");
        awaitCode(10, 11);
        assertEquals(lastText, 11, lastCode);
        JSONObject packet = json(lastText);
        assertEquals(4, packet.getInt("type"));
        JSONObject carrier = json(packet.getString("data"));

        byte[] dataToSign = "relation R-7: agree".getBytes(StandardCharsets.UTF_8);
        eid.eIDsignPacketThread(signCommand("R-7", dataToSign));
        awaitCode(20, 21);
        assertEquals(lastText, 21, lastCode);
        JSONObject signed = json(lastText);
        assertEquals(4, signed.getInt("type"));
        assertEquals("R-7", signed.getString("relation"));

        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH());
        SM2Signer verifier = new SM2Signer(PlainDSAEncoding.INSTANCE);
        verifier.init(false, new ECPublicKeyParameters(
                sm2.getCurve().decodePoint(Hex.decode(carrier.getString("publicKey"))), domain));
        verifier.update(dataToSign, 0, dataToSign.length);
        assertTrue(verifier.verifySignature(Base64.getDecoder().decode(signed.getString("signData"))));
    }

    @Test
    public void reportsWhatTheEseRefuses() throws Exception {
        Base_eID eid = newBaseEid();
        ESEeIDAdapterImpl.available = false;
        eid.choose_eid("ese", "");
        awaitCode(10, 11);
        assertEquals(10, lastCode);
        assertTrue(lastText, lastText.contains("开通失败"));

        ESEeIDAdapterImpl.available = true;
        eid.choose_eid("ese", "");
        awaitCode(10, 11);
        assertEquals(11, lastCode);
        // Switching the service off only after a successful choose_eid checks that a refusal at
        // signing time, not at setup, is reported as 20.
        ESEeIDAdapterImpl.available = false;
        eid.eIDsignPacketThread(signCommand("R-8", new byte[]{1, 2, 3}));
        awaitCode(20, 21);
        assertEquals(20, lastCode);
        assertTrue(lastText, lastText.startsWith("eID签名出错：") && lastText.contains("拒绝签名"));
    }
}
