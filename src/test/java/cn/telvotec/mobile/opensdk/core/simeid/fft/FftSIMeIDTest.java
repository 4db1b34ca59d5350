/*
 * Drives FftSIMeID against the SimEidApplet device inside a Robolectric application. One test
 * opens a channel, reads the card info and fetches a public key with two commands. It then has the
 * applet sign data and checks that signature with BouncyCastle's SM2 verifier. The other test
 * makes the UICC unreachable and checks that a later automatic open still succeeds on the same
 * instance; it ends with closeSession and restores the shared static flag it changes.
 */
package cn.telvotec.mobile.opensdk.core.simeid.fft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDResultCode;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;
import devices.SimEidApplet;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

import java.util.Arrays;
import java.util.Collections;

/** The SIM path: the channel opens on the applet's FCI, the card info is read, a sign command is polled for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FftSIMeIDTest {
    /**
     * The code each successful call below is expected to return.
     */
    private static final long OK = SIMeIDResultCode.RC_00.getIndex();

    @Test
    public void opensTheChannelReadsTheCardAndSigns() throws Exception {
        FftSIMeID sim = new FftSIMeID(RuntimeEnvironment.getApplication());
        TeIDChannelList channels = new TeIDChannelList();
        assertEquals(sim.getLastError(), OK, sim.openChannel(SIMeIDChannelSelectPolicy.CH_AUTO, channels));
        // With CH_AUTO the list comes back holding exactly one channel, CH_OMA.
        assertEquals(Collections.singletonList(TeIDChannel.CH_OMA), channels.channels);

        CardInfo info = new CardInfo();
        assertEquals(sim.getLastError(), OK, sim.getCardInfo(info));
        assertEquals(SimEidApplet.get().serial(), info.cardSn);
        assertEquals("1", info.ssdVersion);
        assertEquals("0001", info.carrierType);
        assertEquals("1.0", info.appletVersion.toString());
        assertEquals("0300", info.cosVersion);

        ResponseBuffer key = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();
        // The answer left in key after these two commands is decoded further down as the SM2
        // public point; sw receives the status words.
        sim.sendApdu(Hex.decode("00A40000024001"), key, sw);
        sim.sendApdu(Hex.decode("00B0000041"), key, sw);
        byte[] data = "relation S-1".getBytes();
        StringResult answer = new StringResult();
        // Builds a 5-byte header whose last byte is the data length, followed by the data:
        // "relation S-1" is 12 bytes, so the header ends in 0C and the command is 17 bytes; copyOf
        // zero-fills the tail that arraycopy then overwrites.
        byte[] command = Arrays.copyOf(Hex.decode(String.format("80F00000%02X", data.length)), 5 + data.length);
        System.arraycopy(data, 0, command, 5, data.length);
        assertEquals(sim.getLastError(), OK, sim.sendApduAndGetResponse(command, answer));
        sim.closeSession();

        // Verification uses plain r||s encoding and no ParametersWithID, so the signer's default
        // user ID applies; answer.data is taken as hex.
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        SM2Signer verifier = new SM2Signer(PlainDSAEncoding.INSTANCE);
        verifier.init(false, new ECPublicKeyParameters(sm2.getCurve().decodePoint(key.bytes),
                new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH())));
        verifier.update(data, 0, data.length);
        assertTrue(verifier.verifySignature(Hex.decode(answer.data)));
    }

    @Test
    public void opensAnotherChannelAfterTheAskedOneIsMissing() {
        // A static flag on the device, shared by every test in the JVM, so the finally block sets
        // it back.
        SimEidApplet.uiccReachable = false;
        FftSIMeID sim = new FftSIMeID(RuntimeEnvironment.getApplication());
        try {
            assertNotEquals(OK, sim.openChannel(SIMeIDChannelSelectPolicy.CH_UICC, new TeIDChannelList()));
            // The failed UICC request leaves the instance usable: the automatic policy then opens
            // a channel and the card can be read through it.
            assertEquals(sim.getLastError(), OK, sim.openChannel(SIMeIDChannelSelectPolicy.CH_AUTO, new TeIDChannelList()));
            assertEquals(sim.getLastError(), OK, sim.getCardInfo(new CardInfo()));
        } finally {
            sim.closeSession();
            SimEidApplet.uiccReachable = true;
        }
    }
}
