/*
 * Keeps one EidCardApi built from a CardReader and turns card-level requests into its calls or
 * into raw APDUs. openCardReader must run first: until it sets the card, the methods that touch
 * the card return the code checkReady gives. The serial, option, financial and string requests go
 * through readAppInfo, which reads EF 4000 and fills extra fields. Key and certificate methods use
 * the fixed files 0B01 and 0B02. Signing, verifying and hashing build PSO and MSE commands here
 * and send them with sendCommand, and the long results use 0 for success.
 */
package cn.telvotec.mobile.opensdk.core.stdeid;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.stdeid.card.apdu.EidCardApi;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.HashItemsType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyBuffer;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.UserAsymmetricAlgType;
import cn.telvotec.mobile.opensdk.defines.CardConfig;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.CardOptions;
import cn.telvotec.mobile.opensdk.defines.CardStatus;
import cn.telvotec.mobile.opensdk.defines.FinancialCardInfo;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.RandomLen;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One session with an eID card application through EidCardApi. The card holds one signing key
 * (public key in EF 0B01, certificate in EF 0B02); the commands EidCardApi has no method for
 * (signing, verifying, hashing on the card) are sent here. README.md names them.
 */
class CardSession {
    /**
     * File IDs passed to selectFileById and readFile; the key and certificate files are the same
     * whatever container is asked for.
     */
    static final int APP_INFO_FID = 0x4000;
    static final int SIGN_PUBLIC_KEY_FID = 0x0B01;
    static final int SIGN_CERT_FID = 0x0B02;

    /**
     * Null until openCardReader succeeds; checkReady tests this field.
     */
    private EidCardApi card = null;

    long openCardReader(CardReader cardReader, long flags) {
        if (cardReader == null) {
            // A null reader leaves card as it was, so a reader opened earlier, if any, stays in
            // use.
            return 0xE0130005L;
        }
        // Each successful call replaces any earlier EidCardApi.
        card = new EidCardApi(cardReader);
        return 0L;
    }

    long checkReady() {
        return card == null ? 0xE0130019L : 0L;
    }

    /** Selects the eID application, which also ends any PIN verification. */
    long selectCard(int index) {
        long rc = checkReady();
        return rc != 0L ? rc : card.initCard(true);
    }

    /**
     * Counts the open session, not cards in the field: 1 once openCardReader has succeeded, else
     * 0.
     */
    long readCardCount() {
        return card == null ? 0 : 1;
    }

    // The card's serial, version, model, chip and OS fields are all in EF 4000: these read it.
    long readCardSerial(int flags) {
        // The CardInfo is local and dropped, so these methods report only whether the card
        // information can be read.
        return readAppInfo(new CardInfo());
    }

    long readCardVersion(int flags) {
        return readAppInfo(new CardInfo());
    }

    long readCardModel(int flags) {
        return readAppInfo(new CardInfo());
    }

    long readCardChip(int flags) {
        return readAppInfo(new CardInfo());
    }

    long readCardOs(int flags) {
        return readAppInfo(new CardInfo());
    }

    long readCardStatus(CardStatus cardStatus) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // status is true when EF 4000 can be selected. A failed select shows in status, not in the
        // return code, which stays 0.
        cardStatus.status = card.selectFileById(APP_INFO_FID) == 0L;
        return 0L;
    }

    /**
     * EF 4000 as EidCardApi reads it, plus byte 27 (hash algorithm bits) and byte 28 (file system).
     * The user key algorithm is the algorithm field; the SM2 signer ID is the card ID.
     */
    long readAppInfo(CardInfo cardInfo) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // Fills the fields EidCardApi parses; the two bytes below come from the same file.
        rc = card.readCardInfo(cardInfo);
        if (rc != 0L) {
            return rc;
        }
        ArrayList<Byte> ext = new ArrayList<Byte>();
        // Two bytes from offset 27: ext[0] is byte 27 and ext[1] is byte 28.
        rc = card.readFile(APP_INFO_FID, 27, 2, ext);
        if (rc != 0L) {
            return rc;
        }
        cardInfo.userAsymAlg = cardInfo.algorithm;
        // Masked to 0..255, so a byte such as 0x80 gives 128, not -128.
        cardInfo.hashItems = ext.get(0) & 0xFF;
        cardInfo.fileSystem = ext.get(1) & 0xFF;
        // A copy, so changing signerId leaves cardId intact.
        cardInfo.signerId = cardInfo.cardId.clone();
        return 0L;
    }

    long readCardOptions(CardOptions cardOptions) {
        CardInfo info = new CardInfo();
        long rc = readAppInfo(info);
        // Copies only fields readAppInfo filled, and only on success; on failure cardOptions is
        // untouched.
        if (rc == 0L) {
            cardOptions.keyUsage = info.keyUsage;
            cardOptions.algorithm = info.algorithm;
            cardOptions.cache = info.cache;
        }
        return rc;
    }

    long readFinancialCardInfo(FinancialCardInfo financialCardInfo, int flags) {
        CardInfo info = new CardInfo();
        long rc = readAppInfo(info);
        if (rc == 0L) {
            financialCardInfo.bankProjectType = info.bankProjectType;
            financialCardInfo.bankType = info.bankType;
            financialCardInfo.bankNumber = info.bankNumber;
            financialCardInfo.totalPboc = info.totalPboc;
            financialCardInfo.internalPboc = info.internalPboc;
        }
        return rc;
    }

    /** The card ID in hex. */
    long readStringInfo(StringResult stringResult, int flags) {
        CardInfo info = new CardInfo();
        long rc = readAppInfo(info);
        if (rc == 0L) {
            stringResult.data = ApduUtils.bytesToHex(info.cardId);
        }
        return rc;
    }

    long readCardOptionsInfo(CardConfig cardConfig, int flags) {
        long rc = checkReady();
        // Reads the version through EidCardApi rather than from EF 4000.
        return rc != 0L ? rc : card.getVersion(cardConfig);
    }

    long verifyPin(RoleType roleType, String pin, PinResult pinResult, int flags) {
        long rc = checkReady();
        return rc != 0L ? rc : card.verifyPin(roleType, pin, pinResult);
    }

    long changePin(RoleType roleType, String oldPin, String newPin, PinResult pinResult, int flags) {
        long rc = checkReady();
        return rc != 0L ? rc : card.changePin(roleType, oldPin, newPin, pinResult);
    }

    long generateRandom(RandomLen randomLen, ResponseBuffer outBuffer, int flags) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // Checked after readiness, so a missing reader reports the not-ready code first.
        if (randomLen == null || outBuffer == null) {
            return 0xE0130005L;
        }
        ArrayList<Byte> challenge = new ArrayList<Byte>();
        rc = card.getChallenge(randomLen.getLength(), challenge);
        // outBuffer.data is replaced only when the card answers with success.
        if (rc == 0L) {
            outBuffer.data = ApduUtils.toByteArray(challenge);
        }
        return rc;
    }

    /**
     * Reads EF 4000 to pick the signing key's algorithm: SM2 when the user algorithm field equals
     * the SM2 type, RSA1024 for any other value. The read result goes back through rc[0] because
     * the return value carries the algorithm, so callers check rc[0] before trusting the
     * algorithm.
     */
    private AsymmetricAlg signKeyAlg(long[] rc) {
        CardInfo info = new CardInfo();
        rc[0] = readAppInfo(info);
        return info.userAsymAlg == UserAsymmetricAlgType.TEID_USER_ASYM_ALG_SM2.getValue()
                ? AsymmetricAlg.TEID_ALG_SM2 : AsymmetricAlg.TEID_ALG_RSA1024;
    }

    /** A new signing key pair on the card (key template all zero); its public key goes to out. */
    long generateKey(byte[] containerId, KeyType keyType, ResponseBuffer outBuffer, int flags) {
        long[] rc = new long[1];
        AsymmetricAlg alg = signKeyAlg(rc);
        if (rc[0] != 0L) {
            return rc[0];
        }
        // An all-zero template: 96 bytes for SM2, 128 for RSA1024.
        ArrayList<Byte> keyInfo = ApduUtils.toList(new byte[alg == AsymmetricAlg.TEID_ALG_SM2 ? 96 : 128]);
        ArrayList<Byte> pubKey = new ArrayList<Byte>();
        long err = card.generateKeyPair(alg, SIGN_PUBLIC_KEY_FID, keyInfo, pubKey);
        // outBuffer.data gets the public key only when generation succeeds.
        if (err == 0L) {
            outBuffer.data = ApduUtils.toByteArray(pubKey);
        }
        return err;
    }

    long readKeyBuffer(byte[] containerId, KeyType keyType, KeyBuffer keyBuffer, int flags) {
        long[] rc = new long[1];
        AsymmetricAlg alg = signKeyAlg(rc);
        if (rc[0] != 0L) {
            return rc[0];
        }
        long err = card.exportPublicKey(alg, SIGN_PUBLIC_KEY_FID, keyBuffer, 0, alg, null, null, null);
        if (err == 0L && alg == AsymmetricAlg.TEID_ALG_SM2) {
            // For SM2 the first 64 bytes of sm2Key are also copied into publicKey, which must hold
            // at least 64 bytes.
            System.arraycopy(keyBuffer.sm2Key, 0, keyBuffer.publicKey, 0, 64);
        }
        return err;
    }

    long readCertInfo(byte[] containerId, KeyType keyType, TeIDCertInfo certInfo, int flags) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        ArrayList<Byte> der = new ArrayList<Byte>();
        rc = card.readFile(SIGN_CERT_FID, 0, 0, der);
        if (rc != 0L) {
            return rc;
        }
        try {
            // Any parse failure, including a truncated or empty file, becomes 0xE010001F in the
            // catch.
            X509CertificateHolder cert = new X509CertificateHolder(ApduUtils.toByteArray(der));
            String sn = cert.getSerialNumber().toString(16).toUpperCase();
            // Serials go out as uppercase hex of even length: serial 0x1A2B3 gives "1A2B3", padded
            // to "01A2B3".
            certInfo.setSN(sn.length() % 2 == 0 ? sn : "0" + sn);
            // The issuer name is the CN of the issuer DN and the issuer serial is its SERIALNUMBER
            // attribute; a missing attribute gives an empty string.
            certInfo.setIssuer(attribute(cert.getIssuer(), BCStyle.CN));
            certInfo.setIssuerSN(attribute(cert.getIssuer(), BCStyle.SERIALNUMBER));
            return 0L;
        } catch (Exception e) {
            return 0xE010001FL;
        }
    }

    /**
     * The first value of the first RDN of that type, escaped as IETFUtils prints it.
     */
    private static String attribute(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /** PSO: COMPUTE DIGITAL SIGNATURE (00 2A 9E 9A) over in; the signature fills out. */
    long privateKeyCalc(byte[] containerId, boolean sign, KeyType keyType, byte[] in, byte[] out, int flags) {
        // containerId is checked only for null; the signature comes from the card's one signing
        // key.
        if (containerId == null || in == null || out == null) {
            return 0xE0130005L;
        }
        ResponseBuffer data = new ResponseBuffer();
        long rc = pso((byte) 0x9E, (byte) 0x9A, in, data);
        if (rc != 0L) {
            return rc;
        }
        // A success without response data is treated as a card error.
        if (data.value == null) {
            return 0xE010001FL;
        }
        // out is filled up to the shorter length: a 64-byte answer in a 128-byte out leaves the
        // remaining bytes as they were, and a longer answer is cut to out's size.
        System.arraycopy(data.value, 0, out, 0, Math.min(out.length, data.value.length));
        return 0L;
    }

    /**
     * PSO: VERIFY DIGITAL SIGNATURE (00 2A 00 A8). SM2: in is e || r || s and the status tells the
     * outcome. RSA: in is the signature, the card answers the raw public-key result, and the
     * DigestInfo under its PKCS #1 type-1 padding fills out (bad padding gives 0xE0130008).
     */
    long publicKeyCalc(byte[] containerId, boolean sign, KeyType keyType, byte[] in, byte[] out, int flags) {
        if (containerId == null || in == null || out == null) {
            return 0xE0130005L;
        }
        ResponseBuffer data = new ResponseBuffer();
        long rc = pso((byte) 0x00, (byte) 0xA8, in, data);
        // For SM2 the card answers only a status, so success with no data returns 0 without the
        // padding check.
        if (rc != 0L || data.value == null) {
            return rc;
        }
        byte[] block = data.value;
        // The block must be 00 01, at least eight FF bytes, 00, then the DigestInfo. Example with
        // 128 bytes: 00 01, ninety FF bytes, 00 and a 35-byte DigestInfo stop the scan at i = 92,
        // pass every test, and copy bytes 93 to 127.
        int i = 2;
        while (i < block.length && block[i] == (byte) 0xFF) {
            i++;
        }
        if (block.length < 11 || block[0] != 0x00 || block[1] != 0x01 || i < 10 || i >= block.length
                || block[i] != 0x00) {
            return 0xE0130008L;
        }
        // out receives the DigestInfo cut short or partly filled, the same way as in
        // privateKeyCalc.
        byte[] digestInfo = Arrays.copyOfRange(block, i + 1, block.length);
        System.arraycopy(digestInfo, 0, out, 0, Math.min(out.length, digestInfo.length));
        return 0L;
    }

    private long pso(byte p1, byte p2, byte[] in, ResponseBuffer data) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // A short APDU of the form 00 2A P1 P2 Lc data 00: CLA 00 comes from the zeroed array and
        // Le 00 sits in the last byte. Lc is one byte, so in holds at most 255 bytes.
        byte[] cmd = new byte[in.length + 6];
        cmd[1] = 0x2A;
        cmd[2] = p1;
        cmd[3] = p2;
        cmd[4] = (byte) in.length;
        System.arraycopy(in, 0, cmd, 5, in.length);
        return card.sendCommand(cmd, data);
    }

    /**
     * Maps the hash algorithm to its HashItemsType value; 0 marks an algorithm with no reference
     * here.
     */
    private static int hashRef(HashAlg alg) {
        switch (alg) {
            case TEID_ALG_SHA1:
                return HashItemsType.TEID_SHA1.getValue();
            case TEID_ALG_SHA256:
                return HashItemsType.TEID_SHA256.getValue();
            case TEID_ALG_SM3:
                return HashItemsType.TEID_SM3.getValue();
            default:
                return 0;
        }
    }

    /** MSE: SET hash template (00 22 41 AA 03 80 01 alg), alg as in HashItemsType. */
    long initCardHash(HashAlg hashAlg, int maxLength) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // Any algorithm other than SHA1, SHA256 and SM3 returns 0xE0100007 before a command goes
        // out; a null hashAlg throws from the switch.
        if (hashRef(hashAlg) == 0) {
            return 0xE0100007L;
        }
        byte[] cmd = {0x00, 0x22, 0x41, (byte) 0xAA, 0x03, (byte) 0x80, 0x01, (byte) hashRef(hashAlg)};
        return card.sendCommand(cmd, new ResponseBuffer());
    }

    /** PSO: HASH (2A 90 80) with command chaining (CLA 10) for every piece. */
    long updateCardHash(HashAlg hashAlg, byte[] data) {
        // hashAlg plays no part here; every piece is sent with CLA 10, so the card is told that
        // more data follows.
        return hashPieces(data, true, new ResponseBuffer());
    }

    /** The last piece goes with CLA 00; the card answers the hash. */
    long finalCardHash(HashAlg hashAlg, byte[] data, ResponseBuffer outBuffer) {
        ResponseBuffer resp = new ResponseBuffer();
        // A null data becomes an empty array, which still sends one empty final command.
        long rc = hashPieces(data == null ? new byte[0] : data, false, resp);
        if (rc != 0L) {
            return rc;
        }
        if (resp.value == null) {
            return 0xE010001FL;
        }
        // A caller buffer no longer than the hash receives the hash's first bytes in place; a null
        // or larger buffer is replaced by the whole answer.
        if (outBuffer.data != null && outBuffer.data.length <= resp.value.length) {
            System.arraycopy(resp.value, 0, outBuffer.data, 0, outBuffer.data.length);
        } else {
            outBuffer.data = resp.value;
        }
        return 0L;
    }

    private long hashPieces(byte[] data, boolean moreFollow, ResponseBuffer resp) {
        long rc = checkReady();
        if (rc != 0L) {
            return rc;
        }
        // Data goes in pieces of at most 240 bytes, and the do-while sends one command even for
        // empty data. Example: 500 bytes with moreFollow false give pieces of 240, 240 and 20,
        // with CLA 10, 10 and 00.
        int off = 0;
        do {
            int n = Math.min(240, data.length - off);
            boolean last = off + n >= data.length;
            byte[] cmd = new byte[n + 6];
            // CLA 10 marks chaining; only the last piece of a final call drops it.
            cmd[0] = (byte) (last && !moreFollow ? 0x00 : 0x10);
            cmd[1] = 0x2A;
            cmd[2] = (byte) 0x90;
            cmd[3] = (byte) 0x80;
            cmd[4] = (byte) n;
            System.arraycopy(data, off, cmd, 5, n);
            rc = card.sendCommand(cmd, resp);
            // The first failing piece ends the loop and its code is returned, so later pieces are
            // not sent.
            if (rc != 0L) {
                return rc;
            }
            off += n;
        } while (off < data.length);
        return 0L;
    }
}
