/*
 * Runs the NFC signing flow end to end against a simulated card. The IsoDep shadow forwards each
 * APDU to the static EidCard. Base_eID, on a plain host activity, starts SignNFC for a result, and
 * the test builds SignNFC from that intent and presents an ISO-DEP tag. signWithPin waits for the
 * screen to finish and returns its eiddata extra. One test checks that extra as JSON whose SM2
 * signature verifies under the card certificate's key; the other checks the messages for three
 * wrong PINs in a row.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import cn.selrolix.ctxx_eid_sdk201904.MainLooper;
import cn.selrolix.ctxx_eid_sdk201904.view.Base_eID;
import cn.telvotec.tools.nfc.NFCManager;
import devices.EidCard;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.util.Base64;

/** The NFC path: Base_eID starts SignNFC, which signs with the card that is presented. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SignNFCTest.CardIsoDep.class)
public class SignNFCTest {
    /**
     * Static so the shadow, which Robolectric creates, can reach the card each test assigns before
     * signing.
     */
    static EidCard card;

    /** The presented card answers the reader's APDUs. */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            return card.process(apdu);
        }
    }

    @Before
    public void phoneHasNfcSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Sets NFCManager's static oneInstance back to null before each test, so nothing an
        // earlier test stored there stays in it.
        ReflectionHelpers.setStaticField(NFCManager.class, "oneInstance", null);
    }

    private String signWithPin(String pin) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Base_eID(host, "order 9").choose_eid("nfc", pin);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 147 is the request code that Base_eID must start the NFC screen with.
        assertEquals(147, started.requestCode);

        ActivityController<SignNFC> screen = Robolectric.buildActivity(SignNFC.class, started.intent).setup();
        Tag tag = Tag.createMockTag(new byte[]{4, 3, 2, 1}, new int[]{3 /* ISO-DEP */}, new Bundle[]{new Bundle()}, 0L);
        shadowOf(NfcAdapter.getDefaultAdapter(screen.get())).dispatchTagDiscovered(tag);
        // Polls the looper until the screen is finishing, for at most 20 seconds, instead of
        // relying on a single idle.
        MainLooper.idleUntil(() -> screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Intent result = shadowOf(screen.get()).getResultIntent();
        return result.getStringExtra("eiddata");
    }

    @Test
    public void signsWithTheCardsKey() throws Exception {
        card = new EidCard(true, "123456");
        JSONObject result = new JSONObject(signWithPin("123456"));

        assertEquals("SM2_WITH_SM3", result.getString("eidSignAlgorithm"));
        assertEquals("eID Test CA", result.getString("eidIssuer"));
        byte[] signed = Base64.getDecoder().decode(result.getString("dataToSign"));
        // The signed bytes end with ":order 9", the text given to Base_eID above.
        assertTrue(new String(signed).endsWith(":order 9"));
        X509CertificateHolder cert = new X509CertificateHolder(card.certificate());
        assertEquals(cert.getSerialNumber(), new BigInteger(result.getString("eidSn"), 16));
        SM2Signer verifier = new SM2Signer(PlainDSAEncoding.INSTANCE);
        // The signature is checked with the eidSn bytes as the SM2 user ID and with a plain
        // r-and-s encoding, so it passes only if signing used that same ID.
        verifier.init(false, new ParametersWithID(PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo()),
                Hex.decode(result.getString("eidSn"))));
        verifier.update(signed, 0, signed.length);
        assertTrue(verifier.verifySignature(Base64.getDecoder().decode(result.getString("eidSign"))));
    }

    @Test
    public void wrongPinCountsTheTriesDown() throws Exception {
        // The one card lives through all three calls, so its try counter carries over; each call
        // builds a new host and a new screen.
        card = new EidCard(true, "123456");
        assertEquals("eID密码错误,剩余错误次数为2,是否重新输入？", signWithPin("111111"));
        assertEquals("eID密码错误,剩余错误次数为1,是否重新输入？", signWithPin("111111"));
        assertEquals("卡片已锁定,请解锁卡片！", signWithPin("111111"));
    }
}
