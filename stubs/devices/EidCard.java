// Stand-in for a contactless eID card: the eID application (A000000003454944) with its own key, certificate and PIN.
package devices;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Files: EF 4000 application information (README.md), EF 0B01 signing public key (2-byte length,
 * then X || Y or modulus || exponent), EF 0B02 its X.509 certificate. Selecting the application
 * ends a PIN verification; signing and key generation need one.
 */
public class EidCard {
    private static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x45, 0x49, 0x44};
    private static final int APP_INFO = 0x4000;
    private static final int PUBLIC_KEY = 0x0B01;
    private static final int CERTIFICATE = 0x0B02;
    private static final int MAX_TRIES = 3;
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private final SecureRandom random = new SecureRandom();
    private final boolean sm2;
    private final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
    private KeyPair keys;
    private byte[] pin;
    private int triesLeft = MAX_TRIES;
    private boolean selected;
    private boolean verified;
    private int currentFile = -1;
    private MessageDigest hash;

    /** An SM2 (SM3withSM2) or RSA-1024 (SHA1withRSA) card with the given PIN. */
    public EidCard(boolean sm2, String pin) throws Exception {
        this.sm2 = sm2;
        this.pin = pinBytes(pin);
        keys = newKeyPair(sm2);
        byte[] cardId = new byte[8];
        random.nextBytes(cardId);
        byte[] info = new byte[64];
        info[7] = 0x01;                         // card code
        System.arraycopy(cardId, 0, info, 8, 8);
        info[16] = 0x01;                        // card type
        info[18] = 0x01;                        // serial version
        info[20] = 0x01;                        // key usage: signing
        info[22] = (byte) (sm2 ? 2 : 1);        // user key algorithm
        info[27] = 0x07;                        // SHA-1, SHA-256, SM3
        info[28] = 0x02;                        // file system
        files.put(APP_INFO, info);
        files.put(PUBLIC_KEY, publicKeyFile());
        files.put(CERTIFICATE, certificate(cardId));
    }

    /** The card's certificate (DER). */
    public byte[] certificate() {
        return files.get(CERTIFICATE).clone();
    }

    private static byte[] pinBytes(String pin) {
        String digits = pin.length() % 2 == 0 ? pin : pin + "F";
        return ApduUtils.hexToBytes(digits);
    }

    private KeyPair newKeyPair(boolean sm2) throws GeneralSecurityException {
        KeyPairGenerator generator = sm2 ? KeyPairGenerator.getInstance("EC", BC) : KeyPairGenerator.getInstance("RSA");
        if (sm2) {
            generator.initialize(new ECGenParameterSpec("sm2p256v1"), random);
        } else {
            generator.initialize(1024, random);
        }
        return generator.generateKeyPair();
    }

    private byte[] publicKeyData() {
        if (sm2) {
            byte[] point = ((ECPublicKey) keys.getPublic()).getQ().getEncoded(false);
            return Arrays.copyOfRange(point, 1, point.length);
        }
        RSAPublicKey rsa = (RSAPublicKey) keys.getPublic();
        byte[] out = Arrays.copyOf(BigIntegers.asUnsignedByteArray(128, rsa.getModulus()), 132);
        System.arraycopy(BigIntegers.asUnsignedByteArray(4, rsa.getPublicExponent()), 0, out, 128, 4);
        return out;
    }

    private byte[] publicKeyFile() {
        byte[] key = publicKeyData();
        byte[] file = new byte[key.length + 2];
        file[1] = (byte) key.length;
        System.arraycopy(key, 0, file, 2, key.length);
        return file;
    }

    /** Issued by a test CA of its own (SM2), whose name carries the issuer serial number. */
    private byte[] certificate(byte[] cardId) throws Exception {
        KeyPair ca = newKeyPair(true);
        X500Name issuer = new X500Name("C=CN,O=eID Test Authority,CN=eID Test CA,SERIALNUMBER=0A01");
        X500Name subject = new X500Name("C=CN,CN=eID " + new BigInteger(1, cardId).toString(16));
        Date now = new Date();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer,
                new BigInteger(63, random).add(BigInteger.ONE), new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 5 * 365 * 86400000L), subject, keys.getPublic());
        return builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(ca.getPrivate()))
                .getEncoded();
    }

    public synchronized byte[] process(byte[] apdu) {
        int cla = apdu[0] & 0xFF;
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        // Only short APDUs are parsed: byte 4 is Lc when data follows and Le only for a 5-byte
        // command. The trailing Le of an ISO/IEC 7816-4 case 4 command, and any extended length,
        // are ignored here.
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF)))
                : new byte[0];
        int le = apdu.length == 5 ? apdu[4] & 0xFF : 0;
        if (ins == 0xA4) {
            return select(p1, data);
        }
        if (!selected) {
            return answer(null, 0x6985);
        }
        try {
            // CLA is read only by the cases that pass it on, so the secure messaging bits ISO/IEC
            // 7816-4 defines in CLA have no effect on this card.
            switch (ins) {
                case 0xB0:
                    // P1 and P2 always form a byte offset here. ISO/IEC 7816-4 reads a P1 with its
                    // high bit set as a short file identifier; this card treats it as an offset of
                    // at least 0x8000, past the end of each file, and answers 6B00.
                    return read((p1 << 8) | p2, le == 0 ? 256 : le);
                case 0x84:
                    byte[] challenge = new byte[le];
                    random.nextBytes(challenge);
                    return answer(challenge, 0x9000);
                case 0x20:
                    if (p1 != 0 || (p2 != 0x00 && p2 != 0x81)) {
                        return answer(null, 0x6A86);
                    }
                    return answer(null, checkPin(data));
                case 0x5E:
                    return changePin(cla, data);
                case 0x22:
                    return setHash(data);
                case 0x2A:
                    return performOperation(cla, p1, p2, data);
                case 0x46:
                case 0x4C:
                    if (!verified) {
                        return answer(null, 0x6982);
                    }
                    keys = newKeyPair(sm2);
                    files.put(PUBLIC_KEY, publicKeyFile());
                    return answer(publicKeyData(), 0x9000);
                default:
                    return answer(null, 0x6D00);
            }
        } catch (GeneralSecurityException e) {
            return answer(null, 0x6F00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        // Only P1 04 selects by name. Every other P1 selects by a 2-byte file identifier, and P2
        // is never read, unlike ISO/IEC 7816-4, where P1 and P2 choose among several selection and
        // answer modes.
        if (p1 == 0x04) {
            selected = Arrays.equals(data, AID);
            verified = false;
            currentFile = -1;
            return answer(null, selected ? 0x9000 : 0x6A82);
        }
        if (!selected || data.length != 2 || !files.containsKey(((data[0] & 0xFF) << 8) | (data[1] & 0xFF))) {
            return answer(null, 0x6A82);
        }
        currentFile = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        return answer(null, 0x9000);
    }

    private byte[] read(int offset, int length) {
        if (currentFile < 0) {
            return answer(null, 0x6986);
        }
        byte[] file = files.get(currentFile);
        if (offset >= file.length) {
            return answer(null, 0x6B00);
        }
        return answer(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length)), 0x9000);
    }

    /** 9000, 63Cx (x tries left) or 6983 (blocked). */
    private int checkPin(byte[] candidate) {
        if (triesLeft == 0) {
            return 0x6983;
        }
        if (MessageDigest.isEqual(candidate, pin)) {
            triesLeft = MAX_TRIES;
            verified = true;
            return 0x9000;
        }
        triesLeft--;
        verified = false;
        return 0x63C0 | triesLeft;
    }

    /** Plain form only: old PIN || FF || new PIN. */
    private byte[] changePin(int cla, byte[] data) {
        int sep = -1;
        for (int i = 0; i < data.length && sep < 0; i++) {
            sep = data[i] == (byte) 0xFF ? i : -1;
        }
        if (cla != 0x80 || sep < 0) {
            return answer(null, 0x6A86);
        }
        int status = checkPin(Arrays.copyOf(data, sep));
        if (status == 0x9000) {
            pin = Arrays.copyOfRange(data, sep + 1, data.length);
        }
        return answer(null, status);
    }

    /** MSE SET hash template: 80 01 alg (1 SHA-1, 2 SHA-256, 4 SM3). */
    private byte[] setHash(byte[] data) throws GeneralSecurityException {
        if (data.length != 3 || data[0] != (byte) 0x80) {
            return answer(null, 0x6A80);
        }
        switch (data[2]) {
            case 1:
                hash = MessageDigest.getInstance("SHA-1");
                break;
            case 2:
                hash = MessageDigest.getInstance("SHA-256");
                break;
            case 4:
                hash = MessageDigest.getInstance("SM3", BC);
                break;
            default:
                return answer(null, 0x6A80);
        }
        return answer(null, 0x9000);
    }

    private byte[] performOperation(int cla, int p1, int p2, byte[] data) throws GeneralSecurityException {
        if (p1 == 0x90 && p2 == 0x80) {
            if (hash == null) {
                return answer(null, 0x6985);
            }
            hash.update(data);
            if ((cla & 0x10) != 0) {
                return answer(null, 0x9000);
            }
            byte[] digest = hash.digest();
            hash = null;
            return answer(digest, 0x9000);
        }
        if (p1 == 0x9E && p2 == 0x9A) {
            if (!verified) {
                return answer(null, 0x6982);
            }
            return answer(sm2 ? sm2Sign(data) : rsa(Cipher.ENCRYPT_MODE, "PKCS1Padding", data, true), 0x9000);
        }
        if (p1 == 0x00 && p2 == 0xA8) {
            if (sm2) {
                return answer(null, data.length == 96 && sm2Verify(data) ? 0x9000 : 0x6988);
            }
            return answer(rsa(Cipher.ENCRYPT_MODE, "NoPadding", data, false), 0x9000);
        }
        return answer(null, 0x6A86);
    }

    private byte[] rsa(int mode, String padding, byte[] data, boolean privateKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/" + padding, BC);
        cipher.init(mode, privateKey ? keys.getPrivate() : keys.getPublic());
        return cipher.doFinal(data);
    }

    /** SM2 signature r || s of a ready digest e (GB/T 32918.2). */
    private byte[] sm2Sign(byte[] digest) {
        ECPrivateKey key = (ECPrivateKey) keys.getPrivate();
        ECParameterSpec spec = key.getParameters();
        BigInteger n = spec.getN();
        BigInteger d = key.getD();
        BigInteger e = new BigInteger(1, digest);
        BigInteger k;
        BigInteger r;
        BigInteger s;
        do {
            k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            BigInteger x1 = spec.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            r = e.add(x1).mod(n);
            s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
        } while (r.signum() == 0 || r.add(k).equals(n) || s.signum() == 0);
        byte[] out = new byte[64];
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, r), 0, out, 0, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, s), 0, out, 32, 32);
        return out;
    }

    /** e || r || s against the card's public key. */
    private boolean sm2Verify(byte[] data) {
        ECPublicKey key = (ECPublicKey) keys.getPublic();
        BigInteger n = key.getParameters().getN();
        BigInteger e = new BigInteger(1, Arrays.copyOfRange(data, 0, 32));
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(data, 32, 64));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(data, 64, 96));
        if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint point = key.getParameters().getG().multiply(s).add(key.getQ().multiply(t)).normalize();
        return e.add(point.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    private static byte[] answer(byte[] data, int sw) {
        int n = data == null ? 0 : data.length;
        byte[] out = data == null ? new byte[2] : Arrays.copyOf(data, n + 2);
        out[n] = (byte) (sw >> 8);
        out[n + 1] = (byte) sw;
        return out;
    }
}
