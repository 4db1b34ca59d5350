// Stand-in for the eID applet on the phone's SIM card: select with FCI, EF 4000/4001, sign (80 F0) and the 00 CF poll.
package devices;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One process-wide instance, created by the first get(), holds a new SM2 key pair and a random
 * 8-digit serial, so EF 4001's uncompressed public key and the serial change on every run, unlike
 * a personalised card. Until the AID is selected, other commands answer 6985. A 2-byte file ID
 * selects a file, which READ BINARY then reads from the P1P2 offset. F0 signs and keeps r || s,
 * which the next 00 CF returns once. The class byte is never checked, so 80 F0 and 00 F0 both
 * sign.
 */
public class SimEidApplet {
    public static final String AID = "A000000003454944";
    /** Which channels reach the SIM card. */
    public static volatile boolean uiccReachable = true;
    public static volatile boolean omaReachable = true;

    private static SimEidApplet instance;

    private final SecureRandom random = new SecureRandom();
    private final AsymmetricCipherKeyPair keyPair;
    private final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
    private boolean selected;
    private int currentFile = -1;
    private byte[] pendingAnswer;

    public static synchronized SimEidApplet get() {
        if (instance == null) {
            instance = new SimEidApplet();
        }
        return instance;
    }

    private SimEidApplet() {
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
                new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH()), random));
        keyPair = generator.generateKeyPair();

        byte[] info = new byte[64];
        info[7] = 0x01; // SSD version 1
        byte[] sn = String.format("%08d", random.nextInt(100000000)).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(sn, 0, info, 8, 8);
        info[20] = 0x01; // carrier type 0001 (answers at once, no 9501 polling)
        files.put(0x4000, info);
        files.put(0x4001, ((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false));
    }

    /** The card serial number of EF 4000. */
    public String serial() {
        return new String(Arrays.copyOfRange(files.get(0x4000), 8, 16), StandardCharsets.US_ASCII);
    }

    /** FCI: 6F { 84 AID, 73 { 92 applet, 91 platform, 94 COS, 95 ROM mask version } }. */
    private static byte[] fci() {
        return ApduUtils.hexToBytes("6F1C8408" + AID + "7310" + "92020100" + "91020200" + "94020300" + "95020400");
    }

    public synchronized byte[] process(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF)))
                : new byte[0];
        if (ins == 0xA4 && p1 == 0x04) {
            selected = Arrays.equals(data, ApduUtils.hexToBytes(AID));
            currentFile = -1;
            return selected ? answer(fci(), 0x9000) : answer(null, 0x6A82);
        }
        if (!selected) {
            return answer(null, 0x6985);
        }
        switch (ins) {
            case 0xA4:
                if (data.length != 2 || !files.containsKey(ApduUtils.toInt(data))) {
                    return answer(null, 0x6A82);
                }
                currentFile = ApduUtils.toInt(data);
                return answer(null, 0x9000);
            case 0xB0:
                if (currentFile < 0) {
                    return answer(null, 0x6986);
                }
                byte[] file = files.get(currentFile);
                int offset = ((apdu[2] & 0xFF) << 8) | (apdu[3] & 0xFF);
                int le = apdu[4] == 0 ? 256 : apdu[4] & 0xFF;
                if (offset >= file.length) {
                    return answer(null, 0x6B00);
                }
                return answer(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + le)), 0x9000);
            case 0xF0:
                return sign(data);
            case 0xCF:
                if (pendingAnswer == null) {
                    return answer(null, 0x6985);
                }
                byte[] out = pendingAnswer;
                pendingAnswer = null;
                return answer(out, 0x9000);
            default:
                return answer(null, 0x6D00);
        }
    }

    /** SM3withSM2 (default user ID) over the data; the r || s answer waits for 00 CF. */
    private byte[] sign(byte[] data) {
        if (data.length == 0) {
            return answer(null, 0x6700);
        }
        try {
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(true, new ParametersWithRandom(keyPair.getPrivate(), random));
            signer.update(data, 0, data.length);
            pendingAnswer = signer.generateSignature();
            return answer(null, 0x9000);
        } catch (CryptoException e) {
            return answer(null, 0x6F00);
        }
    }

    private static byte[] answer(byte[] data, int sw) {
        int n = data == null ? 0 : data.length;
        byte[] out = data == null ? new byte[2] : Arrays.copyOf(data, n + 2);
        out[n] = (byte) (sw >> 8);
        out[n + 1] = (byte) sw;
        return out;
    }
}
