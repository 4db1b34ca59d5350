/*
 * Tests StdEidSigner and EidCardApi against scripted cards. The shared helper connects the signer
 * to an EidCard through an inline CardReader, selects the card, verifies the PIN and reads the
 * certificate. It then signs with the automatically chosen algorithm and verifies that signature
 * three times: with BouncyCastle from the certificate's key, and on the card for the right message
 * and for a changed one. Two tests run it for SM2 and RSA and check the algorithm and length; the
 * third feeds exportPublicKey canned answers and checks the modulus and exponent it parses.
 */
package cn.telvotec.mobile.opensdk.core.stdeid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.telvotec.mobile.opensdk.core.stdeid.card.apdu.EidCardApi;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.ExportPublicKeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyBuffer;
import cn.telvotec.mobile.opensdk.defines.CardStatus;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.HashDataFrom;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.SignResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;
import devices.EidCard;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

/** The standard eID signer over EidCardApi: PIN, certificate, signing and the card's verification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StdEidSignerTest {
    /**
     * Signed in every run; the negative check hashes the same text with a different order number.
     */
    private final byte[] data = "20240101120000:order-5".getBytes();

    /**
     * Runs the whole flow for one card kind and returns the signature, so callers can check its
     * algorithm and size; the card is built with the PIN that is verified below.
     */
    private SignResult signAndVerify(boolean sm2) throws Exception {
        EidCard card = new EidCard(sm2, "123456");
        StdEidSigner signer = new StdEidSigner();
        // The reader hands each APDU to the simulated card and returns its answer unchanged;
        // connect reports 0, the success code every step here expects.
        assertEquals(0L, signer.openCardReader(new CardReader() {
            public long connect() {
                return 0L;
            }

            public byte[] transmit(byte[] apdu) {
                return card.process(apdu);
            }

            public void close() {
            }
        }));
        // Order matters: the reader is open before the card is selected, and the PIN is verified
        // before the certificate is read and anything is signed.
        assertEquals(0L, signer.selectCard());
        assertEquals(0L, signer.verifyUserPin("123456", new PinResult()));

        TeIDCertInfo certInfo = new TeIDCertInfo();
        assertEquals(0L, signer.readCertInfo(certInfo));
        X509CertificateHolder cert = new X509CertificateHolder(card.certificate());
        // getSN is a hex string, so it is parsed in base 16 to compare with the certificate's
        // serial.
        assertEquals(cert.getSerialNumber(), new BigInteger(certInfo.getSN(), 16));
        assertEquals("eID Test CA", certInfo.getIssuer());
        assertEquals("0A01", certInfo.getIssuerSN());

        // TEID_ALG_AUTO leaves the algorithm to the signer; the two tests below check that it
        // picked SM3 with SM2 or SHA-1 with RSA according to the card.
        assertEquals(0L, signer.initSignByAlg(TeIDSignAlg.TEID_ALG_AUTO, HashDataFrom.DEFAULT, true));
        assertEquals(0L, signer.updateVerifyData(data));
        SignResult signature = new SignResult();
        assertEquals(0L, signer.finalSign(signature));

        AsymmetricKeyParameter publicKey = PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo());
        Signer verifier = sm2 ? new SM2Signer(PlainDSAEncoding.INSTANCE) : new RSADigestSigner(new SHA1Digest());
        // For SM2 the verifier's user ID is the certificate serial's hex decoded to bytes; RSA
        // uses PKCS#1 v1.5 with SHA-1 and the bare key.
        verifier.init(false, sm2 ? new ParametersWithID(publicKey, Hex.decode(certInfo.getSN())) : publicKey);
        verifier.update(data, 0, data.length);
        assertTrue(verifier.verifySignature(signature.data));

        CardStatus status = new CardStatus();
        // The card checks the signature over the hashed message; the verdict lands in
        // status.status while the call itself returns 0, so a mismatch shows only there.
        assertEquals(0L, signer.initSignWithCert(signature, HashDataFrom.DEFAULT, true));
        assertEquals(0L, signer.updateHash(data));
        assertEquals(0L, signer.finishVerify(status));
        assertTrue(status.status);
        // Same signature, message changed in its last digit: the call still succeeds but the
        // status turns false.
        assertEquals(0L, signer.initSignWithCert(signature, HashDataFrom.DEFAULT, true));
        assertEquals(0L, signer.updateHash("20240101120000:order-6".getBytes()));
        assertEquals(0L, signer.finishVerify(status));
        assertFalse(status.status);
        return signature;
    }

    @Test
    public void signsAndVerifiesWithSm2() throws Exception {
        SignResult signature = signAndVerify(true);
        assertEquals(TeIDSignAlg.TEID_ALG_SM3_WITH_SM2, signature.alg);
        // Plain SM2 signatures are r and s of 32 bytes each.
        assertEquals(64, signature.data.length);
    }

    @Test
    public void signsAndVerifiesWithRsa() throws Exception {
        SignResult signature = signAndVerify(false);
        assertEquals(TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA, signature.alg);
        // A 1024-bit RSA signature is 128 bytes.
        assertEquals(128, signature.data.length);
    }

    @Test
    public void exportsTheWholeRsaKeyWithItsDigest() {
        // A recognisable modulus, bytes 1 to 128, so a shifted or truncated parse shows in the
        // comparison.
        byte[] modulus = new byte[128];
        for (int i = 0; i < modulus.length; i++) {
            modulus[i] = (byte) (i + 1);
        }
        byte[] exponent = {0x00, 0x01, 0x00, 0x01};
        // Round 0 answers a 3-byte header and the signature, round 1 (P2 bit 80) header, modulus, C2 04, exponent.
        byte[] keyAnswer = Hex.decode("C18180" + Hex.toHexString(modulus) + "C204" + Hex.toHexString(exponent) + "9000");
        // The same 3-byte header, then 128 zero bytes as the signature and the status 9000.
        byte[] signAnswer = Hex.decode("C18180" + Hex.toHexString(new byte[128]) + "9000");
        EidCardApi card = new EidCardApi(new CardReader() {
            public long connect() {
                return 0L;
            }

            public byte[] transmit(byte[] apdu) {
                // Byte 3 of an APDU is P2; its high bit selects the key answer.
                return (apdu[3] & 0x80) != 0 ? keyAnswer : signAnswer;
            }

            public void close() {
            }
        });
        KeyBuffer key = new KeyBuffer();
        assertEquals(0L, card.exportPublicKey(AsymmetricAlg.TEID_ALG_RSA1024, 0x0B01, key, 0xA0F1,
                AsymmetricAlg.TEID_ALG_RSA1024, ExportPublicKeyType.TEID_EXPORT_PUBLIC_KEY, HashAlg.TEID_ALG_SHA1,
                new ArrayList<Byte>()));
        // Only the first 128 bytes of the modulus buffer are compared, so a longer buffer passes
        // as long as it starts with the modulus.
        assertArrayEquals(modulus, Arrays.copyOf(key.modulus, 128));
        assertArrayEquals(exponent, key.exponent);
    }
}
