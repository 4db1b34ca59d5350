/*
 * Talks to an eID smart card over an APDU transport: most methods build one or more ISO 7816-style
 * command APDUs and send them through the inherited transport. A transport error is returned
 * unchanged, a status word other than 0x9000 is returned as 0xE0100000 ORed with that word, and 0
 * means success. readFile selects its file before reading, and selectEidApplet checks for file
 * 0x4000 or selects the eID application by name. verifyPin and changePin can, depending on the
 * global CardConfig settings, hash the PIN and combine it with a fresh card challenge from
 * getChallenge. Results go back through output lists and buffers supplied by the caller. The
 * limits set in the constructor are shared state, read by the inherited checks and by the command
 * builders here.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.card.apdu;

import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.stdeid.card.BaseEidCard;
import cn.telvotec.mobile.opensdk.core.stdeid.common.PaddingUtils;
import cn.telvotec.mobile.opensdk.core.stdeid.common.XorUtils;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.DesEncryptor;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.MacCalculator;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Md5Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Sm3Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Sm4Cipher;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.EndianType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.ExportPublicKeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyBuffer;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.SymmetricAlg;
import cn.telvotec.mobile.opensdk.defines.CardConfig;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.CardTransport;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

import java.util.ArrayList;
import java.util.Arrays;

public class EidCardApi extends BaseEidCard {

    /**
     * Sets the card limits that the rest of the class reads. Every Apdu is built with a
     * 0x1000-byte response limit, and Lc and Le values are encoded in lengthFieldSize (1) byte.
     * readFile asks for at most readChunkSize (240) bytes per READ BINARY, and getVersion later
     * reports the two version limits set here.
     */
    public EidCardApi(CardReader cardReader) {
        super(cardReader);

        versionLimits.maximumCardVersion = 4L;
        versionLimits.maximumCardTrans = 12L;

        maxFileLength = 0x7FFF;
        maxDataLength = 0xFFFF;
        maxRetries = 5;
        timeoutSeconds = 10;
        retryCount = 5;
        defaultFlags = 0;
        lengthFieldSize = 1;
        maxResponseLength = 0x1000;
        // 240 is below 256, so it fits the single Le byte. As a signed Java byte it is -16, which
        // is why readFile masks it with 0xff.
        readChunkSize = 240;
    }

    /**
     * Sends SELECT (CLA 00, INS A4) with the given P1 and P2 0x00. Type 0x00 selects an elementary
     * file by the two-byte identifier from fileId, and type 0x04 selects by the name bytes in
     * fileIdList. Any other type returns 0xE0100005 without touching the card. Each call reads
     * only one of fileId and fileIdList.
     */
    private long selectFile(byte type, int fileId, ArrayList<Byte> fileIdList) {

        long err = 0L;

        if (transport == null) {
            return 0xE0130019L;
        }
        ArrayList<Byte> apduData = new ArrayList<Byte>();
        ArrayList<Byte> apduBody;
        // Two matches the two-byte identifier that type 0x00 puts in the body; type 0x04 replaces
        // it with the name length.
        byte lcValue = 0x02;

        switch (type) {
            case 0x00: {
                apduBody = ApduUtils.toByteList(fileId, 2);
            }
            break;
            case 0x04: {
                apduBody = new ArrayList<Byte>(fileIdList);
                // The list size is narrowed to one byte, so the Lc byte equals the size only for
                // names of up to 255 bytes.
                lcValue = (byte) apduBody.size();
            }
            break;
            default: {
                return 0xE0100005L;
            }
        }
        // apduData carries only the Lc byte here; the identifier or name travels separately as
        // apduBody.
        apduData.add(lcValue);
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        apdu.setCommand((byte) 0x00, (byte) 0xA4, type, (byte) 0x00, apduData, apduBody);
        ResponseBuffer data = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();

        err = transport.sendApdu(apdu.toBytes(), data, sw);
        if (err != 0L) {
            return err;
        }
        // A non-9000 status is folded into the low 16 bits of the error code. For example, a card
        // answer of 0x6A82 becomes 0xE0106A82, and callers can recover the status word by masking
        // with 0xFFFF.
        int swValue = ApduUtils.toInt(sw.value);
        if (swValue != 0x9000) {
            return 0xE0100000L | swValue;
        }
        return err;
    }

    /**
     * Selects by file identifier. The empty list only satisfies selectFile's signature, because
     * type 0x00 never reads it.
     */
    @Override
    public long selectFileById(int fileId) {

        ArrayList<Byte> fileIdList = new ArrayList<Byte>();
        return selectFile((byte) 0x00, fileId, fileIdList);
    }

    /**
     * Selects fileId itself and then reads length bytes starting at offset, appending them to
     * fileContent without clearing it first. A length of 0 hands the whole job to readWholeFile.
     * Otherwise it issues READ BINARY (00 B0) in chunks of at most readChunkSize bytes. It stops
     * at the first transport error or non-9000 status, and fileContent then keeps the chunks
     * already read.
     */
    @Override
    public long readFile(int fileId, int offset, int length, ArrayList<Byte> fileContent) {

        long err = 0L;

        if (transport == null) { // 传输层无效
            return 0xE0130019L;
        }
        // The offset is checked before the select, so an offset checkOffset rejects costs no card
        // traffic.
        err = checkOffset(offset);
        if (err != 0L) {
            return err;
        }
        err = selectFileById(fileId);
        if (err != 0L) {
            return err;
        }
        if (length == 0) {
            return readWholeFile(fileId, offset, 0, fileContent);
        }
        // Example with readChunkSize 240: offset 0 and length 500 give three commands, reading 240
        // bytes at offset 0, 240 at offset 240 and 20 at offset 480.
        while (length > 0) {
            // The offset is split into P1 (bits 8 to 15) and P2 (bits 0 to 7); bits above 15 are
            // dropped by the mask.
            byte offsetHigh = (byte) ((offset & 0xff00) >> 8);
            byte offsetLow = (byte) (offset & 0xff);
            // Le is the smaller of the chunk size and the bytes still wanted. When length is
            // chosen it is below readChunkSize, so the byte cast keeps its full value.
            byte leValue = (readChunkSize < length) ? (byte) readChunkSize : (byte) length;
            byte[] le = {leValue};
            Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
            apdu.setHeaderAndLe((byte) 0x00, (byte) 0xB0, offsetHigh, offsetLow, le);
            ResponseBuffer data = new ResponseBuffer();
            ResponseBuffer sw = new ResponseBuffer();
            err = transport.sendApdu(apdu.toBytes(), data, sw);
            if (err != 0L) {
                return err;
            }
            int swValue = ApduUtils.toInt(sw.value);
            if (swValue != 0x9000) {
                return 0xE0100000L | swValue;
            }
            if (data.value != null) {
                for (int i = 0; i < data.value.length; i++) {
                    fileContent.add(data.value[i]);
                }
                // Offset and remaining length advance by the requested Le, masked with 0xff
                // because Le 240 is negative as a signed byte. A response shorter than requested
                // does not change how far the offset moves.
                offset += (leValue & 0xff);
                length -= (leValue & 0xff);
            }
        }

        return 0L;
    }

    /**
     * Sends GET CHALLENGE (00 84 00 00) with Le set to the low byte of length and appends the
     * card's random bytes to challenge. verifyPin and changePin call it for 8 or 16 bytes, used
     * either as the plaintext that is encrypted or as a MAC initial vector.
     */
    @Override
    public long getChallenge(int length, ArrayList<Byte> challenge) {

        long err = 0L;

        if (transport == null) {
            return 0xE0130019L;
        }
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        byte[] tempAPduData = {0x00, (byte) 0x84, 0x00, 0x00, 0x08};
        // The 0x08 in the template is only a placeholder; the requested length always overwrites
        // it.
        tempAPduData[4] = (byte) length;
        apdu.setRaw(tempAPduData);
        ResponseBuffer data = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();

        err = transport.sendApdu(apdu.toBytes(), data, sw);
        if (err != 0L) {
            return err;
        }
        int swValue = ApduUtils.toInt(sw.value);
        if (swValue != 0x9000) {
            return 0xE0100000L | swValue;
        }
        for (int i = 0; i < data.value.length; i++) {
            challenge.add(data.value[i]);
        }

        return err;
    }

    /**
     * Returns the public key stored under pubKeyId in one of two ways chosen by exportType. For
     * the three digest export types it runs two CLA 80 INS C9 commands: the first fills signature
     * and the second fills pubKey's modulus and exponent. A null or any other exportType instead
     * reads the key file through readFile and produces no signature. checkKeyId must accept
     * pubKeyId before anything is sent, and pubKey.alg is set to alg once a command succeeds.
     */
    @Override
    public long exportPublicKey(AsymmetricAlg alg, int pubKeyId, KeyBuffer pubKey, int dgstId,
                                AsymmetricAlg signAlg, ExportPublicKeyType exportType,
                                HashAlg hash, ArrayList<Byte> signature) {

        long err = 0L;

        if (transport == null) {
            return 0xE0130019L;
        }
        ArrayList<Byte> byteAr = new ArrayList<Byte>();
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        // Stays false when exportType is null, which routes the call to the plain file read below.
        boolean exportWithDigest = false;

        if (exportType != null) {
            switch (exportType) {
                case TEID_EXPORT_PUBLIC_KEY: {
                    exportWithDigest = true;
                }
                break;

                case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH_AND_SIGH: {
                    exportWithDigest = true;
                }
                break;

                case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH: {
                    exportWithDigest = true;
                }
                break;

                default: {
                    exportWithDigest = false;
                }
                break;
            }
        }
        err = checkKeyId(pubKeyId);
        if (err != 0L) {
            return err;
        }

        if (exportWithDigest) {

            // two rounds: the first response goes to signature, the second fills the key buffer
            for (int responseCnt = 0; responseCnt < 2; responseCnt++) {
                byte p1;

                // The second round is marked by setting the high bit (0x80) in the hashCode byte,
                // so SM3 becomes 0x80 and SHA-1 becomes 0x81 in that round.
                if (responseCnt == 0) {
                    p1 = (byte) 0x00;
                } else {
                    p1 = (byte) 0x80;
                }
                byte hashCode;
                int hashLen;

                // Only SM3 (32-byte digest) and SHA-1 (20-byte digest) are accepted. Any other
                // hash returns 0xE0100007 before the first command is sent.
                switch (hash) {
                    case TEID_ALG_SM3: {
                        hashCode = (byte) (p1 | 0x00);
                        hashLen = 32;
                    }
                    break;
                    case TEID_ALG_SHA1: {
                        hashCode = (byte) (p1 | 0x01);
                        hashLen = 20;
                    }
                    break;
                    default: {
                        return 0xE0100007L;
                    }
                }
                // signLen keeps 160 only for RSA1280 signatures, because the RSA1024 and SM2 cases
                // below overwrite it. alg sets the key type bit (0x80 for SM2, 0x00 for RSA) and
                // pubKeyLen, the key length in bytes: 128, 160 or 256 for RSA and 64 for SM2.
                int signLen = 160;
                byte keyType;
                int pubKeyLen;

                // 公钥结构的Flag代码
                switch (alg) {
                    case TEID_ALG_RSA1024: {
                        keyType = 0x00;
                        pubKeyLen = 128;
                    }
                    break;

                    case TEID_ALG_RSA1280: {
                        keyType = 0x00;
                        pubKeyLen = 160;
                    }
                    break;

                    case TEID_ALG_RSA2048: {
                        keyType = 0x00;
                        pubKeyLen = 256;
                    }
                    break;

                    case TEID_ALG_SM2: {
                        keyType = (byte) 0x80;
                        pubKeyLen = 64;
                    }
                    break;
                    default: {
                        return 0xE0100007L;
                    }
                }

                // The byte built as p2 combines three parts: the key type bit, the signature
                // algorithm in its low bits (RSA1024 0, RSA1280 1, SM2 2) and the export flag
                // (0x00, 0x20 or 0x40) ORed in below. headerLen is the number of leading bytes in
                // the first response that come before the signature.
                byte p2;
                int headerLen;

                // 数字签名的Flag代码
                switch (signAlg) {
                    case TEID_ALG_RSA1024: {
                        p2 = (byte) (keyType | 0x00);
                        headerLen = 3;
                        signLen = 128;
                    }
                    break;
                    case TEID_ALG_RSA1280: {
                        p2 = (byte) (keyType | 0x01);
                        headerLen = 3;
                    }
                    break;
                    case TEID_ALG_SM2: {
                        p2 = (byte) (keyType | 0x02);
                        headerLen = 2;
                        signLen = 64;
                    }
                    break;
                    default: {
                        return 0xE0100007L;
                    }

                }
                // For the random-hash export the first response is taken to have a 2-byte header,
                // whatever the signature algorithm.
                if (exportType == ExportPublicKeyType.TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH) {
                    headerLen = 2;
                }

                // requestLen is the expected response size. In the first round it is header plus
                // signature, or digest plus header. In the second round it is pubKeyLen + 9, for
                // example 128 + 9 = 137 for an RSA1024 key. Only the second round puts it in the
                // command.
                int requestLen;
                switch (exportType) {
                    case TEID_EXPORT_PUBLIC_KEY: {
                        p2 |= 0x00; // Flag
                        if (responseCnt == 0) {
                            requestLen = headerLen + signLen;
                        } else {
                            requestLen = pubKeyLen + 9;
                        }
                    }
                    break;
                    case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH_AND_SIGH: {
                        p2 |= 0x20; // Flag
                        if (responseCnt == 0) {
                            requestLen = headerLen + signLen;
                        } else {
                            requestLen = pubKeyLen + 9;
                        }
                    }
                    break;

                    case TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH: {
                        p2 |= 0x40; // Flag
                        if (responseCnt == 0) {
                            requestLen = hashLen + headerLen;
                        } else {
                            requestLen = pubKeyLen + 9;
                        }
                    }
                    break;

                    default:
                        return 0xE0100005L;
                }
                // The command is assembled as raw bytes: CLA 80, INS C9, the p2 byte in the P1
                // position and hashCode in the P2 position.
                ArrayList<Byte> apduData = new ArrayList<Byte>();
                apduData.add((byte) 0x80);
                apduData.add((byte) 0xC9);
                apduData.add(p2);
                apduData.add(hashCode);
                ArrayList<Byte> lengthField;

                // The first round carries two TLVs followed by the value 8 encoded in
                // lengthFieldSize bytes: C0 with the two-byte key identifier, then C2 with the
                // two-byte digest identifier. The second round carries only requestLen encoded in
                // lengthFieldSize bytes. Both rounds end with a 0x00 byte.
                if (responseCnt == 0) {
                    apduData.add((byte) 0xC0);
                    apduData.add((byte) 0x02);
                    apduData.addAll(ApduUtils.toByteList(pubKeyId, 2));
                    apduData.add((byte) 0xC2);
                    apduData.add((byte) 0x02);
                    if (exportType == ExportPublicKeyType.TEID_EXPORT_PUBLIC_KEY_RANDOM_HASH) {
                        // The random-hash export replaces dgstId with 0xA0F2 for this call only;
                        // the caller's value is unaffected because ints are passed by value.
                        dgstId = 0xA0F2;
                    }
                    apduData.addAll(ApduUtils.toByteList(dgstId, 2));
                    lengthField = ApduUtils.toByteList(8, lengthFieldSize);
                } else {
                    lengthField = ApduUtils.toByteList(requestLen, lengthFieldSize);
                }
                apduData.addAll(lengthField);
                apduData.add((byte) 0x00);
                apdu.setRawList(apduData);
                ResponseBuffer data = new ResponseBuffer();
                ResponseBuffer sw = new ResponseBuffer();

                err = transport.sendApdu(apdu.toBytes(), data, sw);
                if (err != 0L) {
                    return err;
                }
                int swValue = ApduUtils.toInt(sw.value);
                if (swValue != 0x9000) {
                    return 0xE0100000L | swValue;
                }
                // Set in both rounds, so a failure in the second round still leaves pubKey.alg
                // updated and signature already filled.
                pubKey.alg = alg;
                if (responseCnt == 0) {
                    // Every byte after the headerLen header bytes is appended to signature, so its
                    // length follows the actual response rather than signLen.
                    for (int i = headerLen; i < data.value.length; i++) {
                        signature.add(data.value[i]);
                    }
                } else {
                    // The second response holds a 3-byte prefix, pubKeyLen key bytes, 2 more bytes
                    // and a 4-byte exponent. For RSA1024 the modulus is data[3..130] and the
                    // exponent data[133..136], matching the 137 bytes requested. SM2 keys also
                    // land in modulus on this path.
                    for (int i = 3; i < pubKeyLen + 3; i++) {
                        pubKey.modulus[i - 3] = data.value[i];
                    }
                    // pubKeyLen is reset by the switch at the top of each round, so this increment
                    // only shifts the exponent window for the loop below.
                    pubKeyLen += 3;
                    for (int i = pubKeyLen + 2; i < pubKeyLen + 6; i++) {
                        pubKey.exponent[i - pubKeyLen - 2] = data.value[i];
                    }
                }
            }
        } else {

            // The file read starts at offset 2. For RSA it asks for the modulus plus a 4-byte
            // exponent (128 + 4 = 132 for RSA1024), and for SM2 it asks for 64 bytes.
            int keyLen = 0;

            switch (alg) {

                case TEID_ALG_RSA1024:
                    keyLen = 132;
                    break;

                case TEID_ALG_RSA1280:
                    keyLen = 164;
                    break;

                case TEID_ALG_RSA2048:
                    keyLen = 260;
                    break;

                case TEID_ALG_SM2:
                    keyLen = 64;
                    break;
                default:
                    return 0xE0100007L;
            }
            err = readFile(pubKeyId, 2, keyLen, byteAr);

            if (err != 0L) {
                return err;
            }
            pubKey.alg = alg;
            // RSA bytes split into the modulus first and the exponent in the last 4 bytes; SM2
            // bytes go unchanged into sm2Key. The arrays in pubKey must be large enough for these
            // counts.
            switch (alg) {
                case TEID_ALG_RSA1024:
                case TEID_ALG_RSA1280:
                case TEID_ALG_RSA2048: {
                    for (int i = 0; i < keyLen - 4; i++) {
                        pubKey.modulus[i] = byteAr.get(i);
                    }
                    for (int i = keyLen - 4; i < keyLen; i++) {
                        pubKey.exponent[i + 4 - keyLen] = byteAr.get(i);
                    }
                    break;
                }
                case TEID_ALG_SM2: {
                    for (int i = 0; i < keyLen; i++) {
                        pubKey.sm2Key[i] = byteAr.get(i);
                    }
                    break;
                }
                default:
                    return 0xE0100007L;
            }
        }
        return 0L;
    }

    /**
     * Asks the card to generate a key pair under pubKeyId and appends the card's answer to pubKey.
     * keyInfo must have exactly the size tied to alg (128, 160, 256 or 96 bytes), or the call
     * returns 0xE0100006. keyInfo is sent after a C0 TLV holding the key identifier and a C1 tag
     * whose length field states that size.
     */
    @Override
    public long generateKeyPair(AsymmetricAlg alg, int pubKeyId, ArrayList<Byte> keyInfo,
                                ArrayList<Byte> pubKey) {

        long err = 0L;
        if (transport == null) {
            return 0xE0130019L;
        }
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        err = checkKeyId(pubKeyId);
        if (err != 0L) {
            return err;
        }
        ArrayList<Byte> apduData = new ArrayList<>();
        boolean useLeField = true;
        byte[] apduHeader = {0x00, 0x00, 0x00, 0x00};

        // RSA uses INS 46 with P1 0x40 and P2 0, 1 or 2 for 1024, 1280 and 2048 bits. SM2 uses INS
        // 4C with P1 and P2 zero.
        switch (alg) {
            case TEID_ALG_RSA1024: {
                if (keyInfo.size() != 128) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x46;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x00;
                apduData.add((byte) 0xC0);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                // 0x81 0x80 is the BER long form of length 128, the keyInfo size required above.
                // The other cases use 0x81 0xA0 for 160, 0x82 0x01 0x00 for 256 and 0x82 0x00 0x60
                // for 96.
                apduData.add((byte) 0x81);
                apduData.add((byte) 0x80);
            }
            break;
            case TEID_ALG_RSA1280: {
                if (keyInfo.size() != 160) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x46;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x01;
                apduData.add((byte) 0xC0);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x81);
                apduData.add((byte) 0xA0);
            }
            break;
            case TEID_ALG_RSA2048: {
                if (keyInfo.size() != 256) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x46;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x02;
                apduData.add((byte) 0xC0);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x82);
                apduData.add((byte) 0x01);
                apduData.add((byte) 0x00);
            }
            break;
            case TEID_ALG_SM2: {
                if (keyInfo.size() != 96) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x4C;
                apduHeader[2] = (byte) 0x00;
                apduHeader[3] = (byte) 0x00;
                apduData.add((byte) 0xC0);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x82);
                apduData.add((byte) 0x00);
                apduData.add((byte) 0x60);
                // The SM2 command is sent without an Le byte, while the RSA commands end with Le
                // 0x00.
                useLeField = false;
            }
            break;

            default: {
                return 0xE0100007L;
            }
        }
        apduData.addAll(keyInfo);
        // Lc covers the whole data field including the tags, encoded in lengthFieldSize bytes; for
        // RSA1024 that is 4 + 3 + 128 = 135.
        ArrayList<Byte> lc = ApduUtils.toByteList(apduData.size(), lengthFieldSize);

        if (useLeField == true) {
            apdu.setWithHeaderAndLe(apduHeader, lc, apduData, (byte) 0x00);
        } else {
            apdu.setWithHeader(apduHeader, lc, apduData);
        }

        ResponseBuffer data = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();
        err = transport.sendApdu(apdu.toBytes(), data, sw);
        if (err != 0L) {
            return err;
        }
        int swValue = ApduUtils.toInt(sw.value);
        if (swValue != 0x9000) {
            return 0xE0100000L | swValue;
        }
        if (data.value != null) {
            for (byte tempByte : data.value) {
                pubKey.add(tempByte);
            }
        }
        return 0L;
    }

    /**
     * Verifies a PIN given as a string of hex digits. A null roleType or passwd returns
     * 0xE0130005, and roleType is not used otherwise. pinResult, when given, is reset and then
     * updated from the card's failure status. With CardConfig.pinEncryption on, the PIN itself is
     * not sent: a digest of it keys a cipher that encrypts a fresh card challenge, and P1 becomes
     * 0x01. Otherwise the packed PIN is sent with P1 0x00.
     */
    @Override
    public long verifyPin(RoleType roleType, String passwd, PinResult pinResult) {

        long err = 0L;

        if (transport == null) {
            return 0xE0130019L;
        }
        if ((roleType == null) || (passwd == null)) {
            return 0xE0130005L;
        }
        err = checkPinLength((long) passwd.length());
        if (err != 0L) {
            return err;
        }

        if (pinResult != null) {
            pinResult.isLock = false;
            pinResult.retryNum = 0;
        }
        String passwdOld = new String(passwd);
        // An odd number of digits is padded with F to fill the last byte: "12345" becomes
        // "12345F", packed as 0x12 0x34 0x5F.
        int newLen = passwdOld.length() % 2;
        if (newLen == 1) {
            passwdOld += "F";
        }

        byte p1 = (byte) 0x00;
        byte[] data = null;
        byte[] byte_passwdOld = ApduUtils.hexToBytes(passwdOld);
        byte[] byte_pinNewEncrypted16;
        if (CardConfig.pinEncryption.isEnabled()) {
            ArrayList<Byte> randomArrayList = new ArrayList<Byte>();

            // Cipher code "00": the MD5 digest of the packed PIN, expanded by
            // PaddingUtils.expandKey, DES-encrypts an 8-byte challenge. An exception from the
            // cipher is only logged.
            if (CardConfig.pinCipher.getCode().equals("00")) {
                Md5Digest m = new Md5Digest();
                m.init();
                m.update(ApduUtils.hexToBytes(passwdOld));
                byte[] tempHash = m.digest();
                byte_pinNewEncrypted16 = new byte[16];
                System.arraycopy(tempHash, 0, byte_pinNewEncrypted16, 0, 16);

                err = getChallenge(8, randomArrayList);
                if (err != 0L) {
                    return err;
                }
                byte[] tempRandom = ApduUtils.toByteArray(randomArrayList);

                byte[] key = PaddingUtils.expandKey(byte_pinNewEncrypted16);

                try {
                    data = DesEncryptor.encrypt(tempRandom, key);
                } catch (Exception e) {
                    Logger.debug("encryptBytes: " + e.getMessage());
                }

            } else if (CardConfig.pinCipher.getCode().equals("01")) {
                // Cipher code "01": the first 16 bytes of the 32-byte SM3 digest of the packed PIN
                // form an SM4 key. That key encrypts a 16-byte challenge in ECB mode.
                Sm3Digest m = new Sm3Digest();
                m.init();
                m.update(ApduUtils.hexToBytes(passwdOld));
                byte[] tempHash = new byte[32];
                m.doFinal(tempHash);
                byte_pinNewEncrypted16 = new byte[16];
                System.arraycopy(tempHash, 0, byte_pinNewEncrypted16, 0, 16);

                err = getChallenge(16, randomArrayList);
                if (err != 0L) {
                    return err;
                }
                byte[] tempRandom = ApduUtils.toByteArray(randomArrayList);
                Sm4Cipher sm4Cipher = Sm4Cipher.getInstance();
                sm4Cipher.setKey(byte_pinNewEncrypted16);

                data = sm4Cipher.encryptEcb(tempRandom);
            }
            p1 = (byte) 0x01;
        } else {
            data = byte_passwdOld;
        }
        byte[] lc = new byte[]{(byte) data.length};
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);

        apdu.setCommandBytes((byte) 0x00, (byte) 0x20, p1, (byte) 0x00, lc, data);
        ResponseBuffer responseData = new ResponseBuffer();
        ResponseBuffer responseSw = new ResponseBuffer();

        err = transport.sendApdu(apdu.toBytes(), responseData, responseSw);
        if (err != 0L) {
            return err;
        }

        int sw = ApduUtils.toInt(responseSw.value);
        if (sw != 0x9000) {
            if ((sw & 0xffff) == 0x6A86) {
                // retry with the plain PIN
                apdu.setCommandBytes((byte) 0x00, (byte) 0x20, (byte) 0x00, (byte) 0x81, new byte[]{(byte) byte_passwdOld.length}, byte_passwdOld);
                // The fallback always sends the packed PIN with P1 0x00 and P2 0x81, even if the
                // first attempt was encrypted. Its status replaces the first one.
                err = transport.sendApdu(apdu.toBytes(), responseData, responseSw);
                if (err != 0L) {
                    return err;
                }
                sw = ApduUtils.toInt(responseSw.value);
            }
            // pinResult is set from the status: 0x6983 or 0x6984 sets isLock, and 0x63Cx sets
            // retryNum to x and sets isLock when x is 0. For example, 0x63C2 gives retryNum 2 and
            // the call returns 0xE01063C2.
            int status = sw & 0xffff;
            if (status != 0x9000) {

                if (pinResult != null) {
                    if ((status == 0x6983) || (status == 0x6984)) {
                        pinResult.isLock = true;
                    } else if ((sw & 0xfff0) == 0x63C0) {
                        pinResult.retryNum = (sw & 0xf);
                        if (pinResult.retryNum == 0) {
                            pinResult.isLock = true;
                        }
                    }
                }
                return 0xE0100000L | sw;
            }
        }
        return 0L;
    }

    /**
     * Changes a PIN from oldPsd to newPsd, both hex-digit strings whose lengths must pass
     * checkPinLength. Like verifyPin it pads odd lengths with F, resets pinResult and records the
     * same failure statuses in it. With PIN encryption on, a digest of the old PIN keys both the
     * encryption of the new PIN and a MAC over the command, and CLA becomes 0x84. Otherwise the
     * old and new PINs are sent in clear with CLA 0x80.
     */
    @Override
    public long changePin(RoleType roleType, String oldPsd, String newPsd,
                          PinResult pinResult) {

        long err = 0L;
        if (transport == null) {
            return 0xE0130019L;
        }
        if ((roleType == null) || (oldPsd == null) || (newPsd == null)) {
            return 0xE0130005L;
        }
        err = checkPinLength((long) oldPsd.length());
        if (err != 0L) {
            return err;
        }

        err = checkPinLength((long) newPsd.length());
        if (err != 0L) {
            return err;
        }

        if (pinResult != null) {
            pinResult.isLock = false;
            pinResult.retryNum = 0;
        }
        String passwdOld = new String(oldPsd);
        String passwdNew = new String(newPsd);
        byte[] byteArrayPasswdNew, byteArrayPasswdOld;
        int newPasswdOldLen = passwdOld.length() % 2;
        int newPasswdNewLen = passwdNew.length() % 2;

        if (newPasswdOldLen == 1) {
            passwdOld += "F";
        }
        if (newPasswdNewLen == 1) {
            passwdNew += "F";
        }
        byteArrayPasswdOld = ApduUtils.hexToBytes(passwdOld);
        byteArrayPasswdNew = ApduUtils.hexToBytes(passwdNew);

        byte cla;
        byte[] lc = null;
        ArrayList<Byte> byteArrayList = new ArrayList<Byte>();
        if (CardConfig.pinEncryption.isEnabled()) {
            Logger.debug("2.0");
            byte[] byte_newPinEncrypted;
            if (CardConfig.pinCipher.getCode().equals("00")) {
                Logger.debug("3DES");

                Logger.debug("对旧密码进行sha1");
                // The digest computed here is MD5 of the packed old PIN. Its 16 bytes are both the
                // DESede key for the new PIN and the MAC key.
                Md5Digest m = new Md5Digest();
                m.init();
                m.update(ApduUtils.hexToBytes(passwdOld));
                byte[] hashData = m.digest();

                byte[] byte_hashData16 = new byte[16];
                System.arraycopy(hashData, 0, byte_hashData16, 0, 16);

                Logger.debug("对新密码加密 ECB");
                byte[] pinNewEncrypted = null;
                try {
                    // The new PIN block is one length byte, giving the count of packed bytes in
                    // hex, followed by the packed PIN: "123456" becomes 0x03 0x12 0x34 0x56.
                    // PaddingUtils.pad then pads it for 8-byte blocks before ECB encryption with
                    // no further padding.
                    String keyByteLenString = String.format("%02X", passwdNew.length() / 2);
                    byte[] pinNew = ApduUtils.hexToBytes(keyByteLenString + passwdNew);
                    byte[] pad = PaddingUtils.pad(pinNew, 8, false);

                    pinNewEncrypted = DesEncryptor.encryptWithMode(byte_hashData16, pad, "DESede", "/ECB/NoPadding");

                    Logger.dump("after 3DES, pinNewEncrypted", pinNewEncrypted);
                } catch (Exception e) {
                    Logger.debug("encryptBytes: " + e.getMessage());
                }
                byte_newPinEncrypted = pinNewEncrypted;

                // Lc counts the ciphertext plus 4 bytes for the MAC appended after it. The same Lc
                // byte is also part of the MAC input.
                lc = new byte[]{(byte) (byte_newPinEncrypted.length + 4)};
                Logger.debug("lc+4 = " + (byte_newPinEncrypted.length + 4));
                ArrayList<Byte> dataList = new ArrayList<Byte>();
                // The MAC is computed over the command as it will be sent with CLA 84: header 84
                // 5E 01 00, the Lc byte, then the ciphertext.
                dataList.add((byte) 0x84);
                dataList.add((byte) 0x5E);
                dataList.add((byte) 0x01);
                dataList.add((byte) 0x00);
                dataList.addAll(ApduUtils.toList(lc));
                dataList.addAll(ApduUtils.toList(byte_newPinEncrypted));

                Logger.debug("计算mac");
                ArrayList<Byte> randomArrayList = new ArrayList<Byte>();
                // A fresh 8-byte challenge becomes the initial vector for MacCalculator, which is
                // keyed with the same 16-byte MD5 digest.
                err = getChallenge(8, randomArrayList);

                if (err != 0L) {
                    return err;
                }
                byte[] resultData8 = ApduUtils.toByteArray(randomArrayList);
                Logger.dump("取8字节随机数（作初始化向量）", resultData8);
                byte[] commandAPDU = ApduUtils.toByteArray(dataList);
                Logger.dump("命令报文数据", commandAPDU);
                byte[] commandAPDUPadding8 = PaddingUtils.pad(commandAPDU, 8, true);

                ArrayList<Byte> mac = new ArrayList<Byte>();

                MacCalculator.calculate(resultData8, commandAPDUPadding8, byte_hashData16, mac);
                byte[] byte_mac = ApduUtils.toByteArray(mac);

                Logger.dump("mac", byte_mac);
                byteArrayList.addAll(ApduUtils.toList(byte_newPinEncrypted));
                byteArrayList.addAll(mac);
            } else if (CardConfig.pinCipher.getCode().equals("01")) {
                Logger.debug("SM4");

                // SM4 branch: the first 16 bytes of the SM3 digest of the old PIN key both the ECB
                // encryption of the new PIN block, padded for 16-byte blocks, and the CBC MAC
                // below.
                Sm3Digest m = new Sm3Digest();
                m.init();
                m.update(ApduUtils.hexToBytes(passwdOld));
                byte[] hashData = new byte[32];
                m.doFinal(hashData);

                byte[] byte_hashData16 = new byte[16];
                System.arraycopy(hashData, 0, byte_hashData16, 0, 16);
                Sm4Cipher sm4Cipher = Sm4Cipher.getInstance();

                sm4Cipher.setKey(byte_hashData16);
                String keyByteLenString = String.format("%02X", passwdNew.length() / 2);
                byte[] pinNew = ApduUtils.hexToBytes(keyByteLenString + passwdNew);
                byte[] pad = PaddingUtils.pad(pinNew, 16, false);

                byte_newPinEncrypted = sm4Cipher.encryptEcb(pad);
                Logger.dump("SM4 ECB -> new PIN after ENCRYPTED", byte_newPinEncrypted);

                lc = new byte[]{(byte) (byte_newPinEncrypted.length + 4)};
                Logger.debug("lc = " + (byte_newPinEncrypted.length + 4));
                ArrayList<Byte> dataList = new ArrayList<Byte>();
                dataList.add((byte) 0x84);
                dataList.add((byte) 0x5E);
                dataList.add((byte) 0x01);
                dataList.add((byte) 0x00);
                dataList.addAll(ApduUtils.toList(lc));
                dataList.addAll(ApduUtils.toList(byte_newPinEncrypted));
                ArrayList<Byte> randomArrayList = new ArrayList<Byte>();
                err = getChallenge(16, randomArrayList);

                if (err != 0L) {
                    return err;
                }
                byte[] resultData16 = ApduUtils.toByteArray(randomArrayList);

                // Reapplies the same old-PIN key before the CBC MAC step.
                sm4Cipher.setKey(byte_hashData16);

                byte[] commandAPDU = ApduUtils.toByteArray(dataList);
                Logger.dump("SM4->MAC dataIn", commandAPDU);

                byte[] commandAPDUPadding16 = PaddingUtils.pad(commandAPDU, 16, true);

                Logger.dump("SM4->MAC iv", resultData16);
                Logger.dump("SM4->MAC dataIn after PADDING", commandAPDUPadding16);
                // The 16-byte challenge is the CBC initial vector. For a 6-digit new PIN the
                // ciphertext is 16 bytes and the MAC input is 21 bytes, and padding it to 32 bytes
                // gives two cipher blocks.
                byte[] macOut = sm4Cipher.encryptCbc(resultData16, commandAPDUPadding16);
                Logger.dump("SM4->MAC macOut", macOut);

                byte[] macOut16 = new byte[16];
                // Bytes 16 to 31 are the second CBC block, which is the last block when the padded
                // input is 32 bytes long.
                System.arraycopy(macOut, 16, macOut16, 0, 16);
                Logger.dump("SM4->MAC macOut last 16", macOut16);
                byte[] macOut1 = new byte[4];
                System.arraycopy(macOut16, 0, macOut1, 0, 4);
                byte[] macOut2 = new byte[4];
                System.arraycopy(macOut16, 4, macOut2, 0, 4);
                // The 16-byte block is folded into a 4-byte MAC by XORing its four 4-byte words:
                // bytes 0-3, 4-7, 8-11 and 12-15.
                byte[] macOut12 = XorUtils.xor(macOut1, macOut2);
                Logger.dump("macOut12", macOut12);
                byte[] macOut3 = new byte[4];
                System.arraycopy(macOut16, 8, macOut3, 0, 4);
                byte[] macOut123 = XorUtils.xor(macOut12, macOut3);
                Logger.dump("macOut123", macOut123);
                byte[] macOut4 = new byte[4];
                System.arraycopy(macOut16, 12, macOut4, 0, 4);
                byte[] macOut1234 = XorUtils.xor(macOut123, macOut4);
                Logger.dump("macOut1234", macOut1234);

                byteArrayList.addAll(ApduUtils.toList(byte_newPinEncrypted));
                byteArrayList.addAll(ApduUtils.toList(macOut1234));
            }
            // CLA 84 marks the secured form. The 6A86 fallback below sends the same Lc and data
            // with CLA 80 and P2 0x81.
            cla = (byte) 0x84;
        } else {
            // Plain form: old PIN, a 0xFF separator, then the new PIN. "1234" and "567890" give 12
            // 34 FF 56 78 90 with Lc 6.
            lc = new byte[]{(byte) (byteArrayPasswdOld.length + 1 + byteArrayPasswdNew.length)};
            byteArrayList.addAll(ApduUtils.toList(byteArrayPasswdOld));
            byteArrayList.add((byte) 0xFF);
            byteArrayList.addAll(ApduUtils.toList(byteArrayPasswdNew));
            cla = (byte) 0x80;
        }


        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);

        apdu.setCommandWithData(cla, (byte) 0x5E, (byte) 0x01, (byte) 0x00, lc, byteArrayList);
        ResponseBuffer responseData = new ResponseBuffer();
        ResponseBuffer responseSw = new ResponseBuffer();
        err = transport.sendApdu(apdu.toBytes(), responseData, responseSw);
        if (err != 0L) {
            return err;
        }

        int sw = ApduUtils.toInt(responseSw.value);
        if (sw != 0x9000) {
            if ((sw & 0xffff) == 0x6A86) {
                apdu.setCommandWithData((byte) 0x80, (byte) 0x5E, (byte) 0x01, (byte) 0x81, lc, byteArrayList);

                err = transport.sendApdu(apdu.toBytes(), responseData, responseSw);
                if (err != 0L) {
                    return err;
                }
                sw = ApduUtils.toInt(responseSw.value);
            }
            // Same status handling as verifyPin; the returned code carries the final status word,
            // after the fallback if one was sent.
            int status = sw & 0xffff;
            if (status != 0x9000) {

                if (pinResult != null) {
                    if ((status == 0x6983) || (status == 0x6984)) {
                        pinResult.isLock = true;
                    } else if ((sw & 0xfff0) == 0x63C0) {
                        pinResult.retryNum = (sw & 0xf);

                        if (pinResult.retryNum == 0) {
                            pinResult.isLock = true;
                        }
                    }
                }
                return 0xE0100000L | sw;
            }
        }
        return 0L;
    }

    /**
     * Reads the first 64 bytes of file 0x4000 (readFile selects it first) and decodes fixed
     * positions into cardInfo. Bytes 0-1 are bankProjectType, 2-3 bankType, 4-5 bankNumber, 6-7
     * cardCode and 8-15 cardId. Bytes 16 to 26 hold cardType, serialVersion, keyUsage, algorithm,
     * cache, totalPboc and internalPboc, in the order of the copies below. Bytes 27-63 are read
     * but not decoded.
     */
    @Override
    public long readCardInfo(CardInfo cardInfo) {

        ArrayList<Byte> byteArrayList = new ArrayList<Byte>();

        long err = readFile(0x4000, 0, 64, byteArrayList);
        if (0L != err) {
            return err;
        }

        byte[] byteArray = ApduUtils.toByteArray(byteArrayList);

        byte[] typeArray = new byte[1];
        Arrays.fill(typeArray, (byte) 0x00);
        System.arraycopy(byteArray, 16, typeArray, 0, 1);
        // Single-byte fields are widened from a signed byte, so 0x80 on the card becomes -128 in
        // cardType; the same applies to cache and internalPboc.
        cardInfo.cardType = (short) typeArray[0];

        byte[] keyUsageArray = new byte[2];
        Arrays.fill(keyUsageArray, (byte) 0x00);
        System.arraycopy(byteArray, 19, keyUsageArray, 0, 2);
        cardInfo.keyUsage = ApduUtils.toNumber(ApduUtils.toByteArray(
                ApduUtils.copyToList(keyUsageArray, 2)));
        byte[] algArray = new byte[2];
        Arrays.fill(algArray, (byte) 0x00);
        System.arraycopy(byteArray, 21, algArray, 0, 2);
        cardInfo.algorithm = ApduUtils.toNumber(ApduUtils.toByteArray(
                ApduUtils.copyToList(algArray, 2)));

        byte[] cacheArray = new byte[1];
        Arrays.fill(cacheArray, (byte) 0x00);
        System.arraycopy(byteArray, 23, cacheArray, 0, 1);
        cardInfo.cache = (short) cacheArray[0];

        byte[] serialVersionArray = new byte[2];
        Arrays.fill(serialVersionArray, (byte) 0x00);
        System.arraycopy(byteArray, 17, serialVersionArray, 0, 2);
        cardInfo.serialVersion = ApduUtils.toNumber(ApduUtils.toByteArray(
                ApduUtils.copyToList(serialVersionArray, 2)));

        byte[] bankProjTypeArray = new byte[2];
        Arrays.fill(bankProjTypeArray, (byte) 0x00);
        System.arraycopy(byteArray, 0, bankProjTypeArray, 0, 2);
        cardInfo.bankProjectType = ApduUtils.toInt(bankProjTypeArray);

        byte[] bankTypeArray = new byte[2];
        Arrays.fill(bankTypeArray, (byte) 0x00);
        System.arraycopy(byteArray, 2, bankTypeArray, 0, 2);
        cardInfo.bankType = ApduUtils.toInt(bankTypeArray);

        byte[] bankNumArray = new byte[2];
        Arrays.fill(bankNumArray, (byte) 0x00);
        System.arraycopy(byteArray, 4, bankNumArray, 0, 2);
        cardInfo.bankNumber = ApduUtils.toInt(bankNumArray);

        byte[] totalPBOCArray = new byte[2];
        Arrays.fill(totalPBOCArray, (byte) 0x00);
        System.arraycopy(byteArray, 24, totalPBOCArray, 0, 2);
        cardInfo.totalPboc = ApduUtils.toNumber(totalPBOCArray);

        cardInfo.internalPboc = (short) byteArray[26];

        // cardCode and cardId are filled in place, so cardInfo must arrive with arrays of at least
        // 2 and 8 bytes.
        System.arraycopy(byteArray, 6, cardInfo.cardCode, 0, 2);

        System.arraycopy(byteArray, 8, cardInfo.cardId, 0, 8);

        return 0L;
    }

    /**
     * Sends nothing to the card. It copies the two version limits set in the constructor (4 and
     * 12) into cardConfig and always returns 0.
     */
    @Override
    public long getVersion(CardConfig cardConfig) {

        long err = 0L;
        cardConfig.maximumCardTrans = versionLimits.maximumCardTrans;
        cardConfig.maximumCardVersion = versionLimits.maximumCardVersion;
        return err;
    }

    /**
     * SELECT by name: appId becomes the command body and its size the Lc byte, and the fileId
     * argument is not used for this type.
     */
    public long selectApplication(ArrayList<Byte> appId) {

        return selectFile((byte) 0x04, 0, appId);
    }

    /**
     * Sends one CLA 80 INS 4A command whose P1 and P2 encode the requested algorithms, and reports
     * the card's result through flag.value. A pubKeyId of 0 selects the symmetric-only form, where
     * indata must be exactly the key length of symAlgFlag. Any other pubKeyId must pass checkKeyId
     * and selects the public-key form, whose data is a C2 key-identifier TLV followed by a C1 TLV
     * with indata. For TEID_ALG_0XFF, the low P2 bits come from flag.value as passed in.
     */
    @Override
    public long encryptData(ArrayList<Byte> indata, SymmetricAlg symAlgFlag, int pubKeyId,
                            EndianType endianFlag, CardTransport flag, AsymmetricAlg asymAlgFlag) {

        long err = 0L;
        if (transport == null) {
            return 0xE0130019L;
        }

        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        ArrayList<Byte> apduData = new ArrayList<Byte>();
        boolean eccUsed = false;

        byte[] APDUHeader = {(byte) 0x80, (byte) 0x4A, 0, 0};

        if (pubKeyId == 0) {
            eccUsed = false;
        } else {
            eccUsed = true;
        }

        if (eccUsed == true) {
            err = checkKeyId(pubKeyId);
            if (err != 0L) {
                return err;
            }
        }
        int keyLen = 0;
        byte resultLen = (byte) 0xFF;
        // symAlgFlag fixes the key length checked against indata and the P1 code. DES gives 8
        // bytes and 4, SSF33 16 and 2, TDES 16 and 5, TDES_192 24 and 6, and 0XFF 0 bytes and
        // 0xFF.
        switch (symAlgFlag) {
            case TEID_ALG_DES: {
                keyLen = 8;
                resultLen = 4;
            }
            break;
            case TEID_ALG_SSF33: {
                keyLen = 16;
                resultLen = 2;
            }
            break;
            case TEID_ALG_TDES: {
                keyLen = 16;
                resultLen = 5;
            }
            break;
            case TEID_ALG_TDES_192: {
                keyLen = 24;
                resultLen = 6;
            }
            break;
            case TEID_ALG_0XFF: {
                keyLen = 0;
                resultLen = (byte) 0xFF;
            }
            break;
            default: {
                return 0xE0100007L;
            }
        }
        APDUHeader[2] = resultLen;

        byte usingFlag = 0;

        // P2 bits: 0x80 for the public-key form; 0x60 for RSA2048, 0x20 for SM2 and nothing for
        // RSA1024; 0x10 for big-endian; and in the low bits 0x01, or flag.value's low three bits
        // for 0XFF. Example: TDES with an RSA2048 key in big-endian order gives P1 5 and P2 0x80 |
        // 0x60 | 0x10 | 0x01 = 0xF1.
        usingFlag = eccUsed ? (byte) 0x80 : 0x00;

        // asymAlgFlag is read only in the public-key form. RSA1280 is not accepted there and
        // returns 0xE0100007.
        if (eccUsed) {
            switch (asymAlgFlag) {
                case TEID_ALG_RSA1024: {
                    usingFlag |= 0x00;
                }
                break;

                case TEID_ALG_RSA2048: {
                    usingFlag |= 0x60;
                }
                break;

                case TEID_ALG_SM2: {
                    usingFlag |= 0x20;
                }
                break;
                default: {
                    return 0xE0100007L;
                }
            }
        }

        // endianFlag is checked after the algorithm checks, so an unsupported algorithm reports
        // 0xE0100007 even when endianFlag is null.
        if (endianFlag == null) {
            return 0xE0100005L;
        }

        switch (endianFlag) {
            case TEID_BIG_ORDER: {
                usingFlag |= 0x10;
            }
            break;

            case TEID_LITTLE_ORDER: {
                usingFlag |= 0x00;
            }
            break;
            default: {
                return 0xE0100005L;
            }
        }

        switch (symAlgFlag) {
            case TEID_ALG_0XFF: {
                usingFlag |= flag.value & 0x07;
            }
            break;

            default: {
                usingFlag |= 0x01;
            }
            break;
        }
        APDUHeader[3] = usingFlag;

        // Lc holds only the low byte of the data length
        byte lcValue;
        // For RSA1024 the Lc byte 0x87 is 135: the 7 tag and length bytes plus 128 bytes of
        // indata.
        if (eccUsed) {
            switch (asymAlgFlag) {
                case TEID_ALG_RSA1024: {
                    lcValue = (byte) 0x87;
                    apduData.add((byte) 0xC2);
                    apduData.add((byte) 0x02);
                    apduData.add((byte) (((pubKeyId) & 0xFF00) >> 8));
                    apduData.add((byte) ((pubKeyId) & 0x00FF));
                    apduData.add((byte) 0xC1);
                    apduData.add((byte) 0x81);
                    apduData.add((byte) 0x80);

                    apduData.addAll(indata);
                }
                break;
                case TEID_ALG_RSA2048: {
                    apduData.add((byte) 0xC2);
                    apduData.add((byte) 0x02);

                    apduData.add((byte) (((pubKeyId) & 0xFF00) >> 8));
                    apduData.add((byte) ((pubKeyId) & 0x00FF));
                    apduData.add((byte) 0xC1);
                    apduData.add((byte) 0x82);
                    apduData.add((byte) 0x01);
                    apduData.add((byte) 0x00);

                    apduData.addAll(indata);
                    lcValue = (byte) 0x08;
                }
                break;

                case TEID_ALG_SM2: {
                    // SM2 adds 104 to the symmetric key length for Lc, giving 120 with TDES. Its
                    // C1 tag uses a two-byte length taken from the size of indata.
                    keyLen += 104;
                    lcValue = (byte) keyLen;
                    apduData.add((byte) 0xC2);
                    apduData.add((byte) 0x02);

                    apduData.add((byte) (((pubKeyId) & 0xFF00) >> 8));
                    apduData.add((byte) ((pubKeyId) & 0x00FF));
                    apduData.add((byte) 0xC1);
                    apduData.add((byte) 0x82);
                    apduData.add((byte) (((indata.size()) & 0xFF00) >> 8));
                    apduData.add((byte) ((indata.size()) & 0x00FF));

                    apduData.addAll(indata);
                }
                break;

                default: {
                    return 0xE0100007L;
                }
            }
        } else {
            // In the symmetric form indata must match the key length exactly (8 bytes for DES), so
            // for 0XFF it must be empty.
            if (keyLen != indata.size()) {
                return 0xE0100006L;
            }
            if (symAlgFlag != SymmetricAlg.TEID_ALG_0XFF) {
                apduData.add((byte) 0xC1);
                apduData.add((byte) keyLen);

                apduData.addAll(indata);
                // Lc covers the C1 tag, the one-byte length and the key: 10 for DES and 26 for
                // TDES_192.
                lcValue = (byte) (keyLen + 2);
            } else {
                lcValue = (byte) 0x00;
            }
        }

        apdu.setCommandWithDataAndLe(
                APDUHeader[0],
                APDUHeader[1],
                APDUHeader[2],
                APDUHeader[3],
                ApduUtils.toByteList(lcValue, lengthFieldSize),
                apduData,
                (byte) 0x00
        );

        ResponseBuffer data = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();

        err = transport.sendApdu(apdu.toBytes(), data, sw);

        if (err != 0L) {
            return err;
        }
        int swValue = ApduUtils.toInt(sw.value);
        if (swValue != 0x9000) {
            // Only the 0XFF form retries. It resends the same header with just Le 0x00 and no
            // data, and that status then decides the result.
            if (symAlgFlag.equals(SymmetricAlg.TEID_ALG_0XFF)) {
                apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
                apdu.setHeaderAndLe(
                        APDUHeader[0],
                        APDUHeader[1],
                        APDUHeader[2],
                        APDUHeader[3],
                        new byte[]{(byte) 0x00});
                err = transport.sendApdu(apdu.toBytes(), data, sw);
                if (err != 0L) {
                    return err;
                }
                swValue = ApduUtils.toInt(sw.value);
            }
            if (swValue != 0x9000) {
                return 0xE0100000L | swValue;
            }
        }

        // On success flag.value is reset. It stays 0 for 0XFF; for other algorithms it becomes the
        // value parsed from the response plus one, or 1 when the response has no data. A response
        // that ApduUtils.parseValue rejects returns 0xE010001F.
        flag.value = 0;
        if (symAlgFlag != SymmetricAlg.TEID_ALG_0XFF) {
            if (data.value != null) {
                try {
                    flag.value = ApduUtils.parseValue(data.value);
                } catch (IllegalArgumentException e) {
                    return 0xE010001FL;
                }
            }
            flag.value++;
        }

        return 0L;
    }

    /**
     * Selection is forced only when reselect is true. Otherwise selectEidApplet first checks
     * whether file 0x4000 can already be selected.
     */
    @Override
    public long initCard(boolean reselect) {
        return selectEidApplet(reselect);
    }

    /**
     * Always forces selection of the eID application.
     */
    @Override
    public long init() {
        return selectEidApplet(true);
    }


    /**
     * Loads a public key into the card under pubKeyId and appends the card's answer to recPubKey.
     * pubKey must be 128, 160 or 256 bytes for the RSA sizes and 32 bytes for SM2, or the call
     * returns 0xE0100006. The data is a C2 TLV with the key identifier, then a C1 tag with a BER
     * length, then the key.
     */
    @Override
    public long loadPublicKey(AsymmetricAlg alg, int pubKeyId, ArrayList<Byte> pubKey, ArrayList<Byte> recPubKey) {

        long err = 0L;
        if (transport == null) {
            return 0xE0130019L;
        }
        Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
        err = checkKeyId(pubKeyId);
        if (err != 0L) {
            return err;
        }
        ArrayList<Byte> apduData = new ArrayList<>();
        byte[] apduHeader = {0x00, 0x00, 0x00, 0x00};
        byte keyLenByte;

        // RSA uses INS 48 with P1 0x40 and P2 0, 1 or 2. SM2 uses INS 4E with P1 and P2 zero.
        switch (alg) {
            case TEID_ALG_RSA1024: {
                if (pubKey.size() != 128) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x48;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x00;
                apduData.add((byte) 0xC2);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x81);
                keyLenByte = (byte) 0x80;
            }
            break;
            case TEID_ALG_RSA1280: {
                if (pubKey.size() != 160) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x48;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x01;
                apduData.add((byte) 0xC2);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x81);
                keyLenByte = (byte) 0xA0;
            }
            break;
            case TEID_ALG_RSA2048: {
                if (pubKey.size() != 256) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x48;
                apduHeader[2] = (byte) 0x40;
                apduHeader[3] = (byte) 0x02;
                apduData.add((byte) 0xC2);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x82);
                apduData.add((byte) 0x01);
                keyLenByte = (byte) 0x00;
            }
            break;
            case TEID_ALG_SM2: {
                if (pubKey.size() != 32) {
                    return 0xE0100006L;
                }
                apduHeader[0] = (byte) 0x80;
                apduHeader[1] = (byte) 0x4E;
                apduHeader[2] = (byte) 0x00;
                apduHeader[3] = (byte) 0x00;
                apduData.add((byte) 0xC2);
                apduData.add((byte) 0x02);
                apduData.add((byte) ((pubKeyId & 0xff00) >> 8));
                apduData.add((byte) (pubKeyId & 0xff));
                apduData.add((byte) 0xC1);
                apduData.add((byte) 0x82);
                apduData.add((byte) 0x00);
                keyLenByte = (byte) 0x20;
            }
            break;

            default: {
                return 0xE0100007L;
            }
        }
        // The last length byte is added once, after the switch, completing 0x81 0x80 for 128, 0x81
        // 0xA0 for 160, 0x82 0x01 0x00 for 256 and 0x82 0x00 0x20 for 32. Each matches the size
        // checked above.
        apduData.add(keyLenByte);
        apduData.addAll(pubKey);
        // Lc covers the whole data field, 4 + 3 + 128 = 135 for RSA1024, and every variant ends
        // with Le 0x00.
        apdu.setWithHeaderAndLe(apduHeader, ApduUtils.toByteList(apduData.size(), lengthFieldSize), apduData, (byte) 0x00);

        ResponseBuffer data = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();
        err = transport.sendApdu(apdu.toBytes(), data, sw);
        if (err != 0L) {
            return err;
        }
        int swValue = ApduUtils.toInt(sw.value);
        if (swValue != 0x9000) {
            return 0xE0100000L | swValue;
        }
        if (data.value != null) {
            for (byte tempByte : data.value) {
                recPubKey.add(tempByte);
            }
        }
        return 0L;
    }

    /**
     * Makes sure the eID application is selected. Without isForced it first tries to select file
     * 0x4000, and if that succeeds it sends nothing more. Otherwise it selects the fixed
     * application identifier by name, ignores a first failure and tries once more, returning the
     * second error if that also fails. A return of 0 means either the application was selected or
     * file 0x4000 could be selected.
     */
    @Override
    public long selectEidApplet(boolean isForced) {

        boolean doSelect = true;
        if (!isForced && selectFileById(0x4000) == 0L) {
            doSelect = false;
        }
        // doSelect is already true whenever isForced is true, so this branch runs unless the file
        // probe succeeded.
        if (doSelect || isForced) {
            byte[] appId = ApduUtils.hexToBytes("A000000003454944");
            if (selectApplication(ApduUtils.toList(appId)) != 0L) {
                doSelect = true;
            } else {
                doSelect = false;
            }
            // second attempt when the first selection failed
            if (doSelect) {
                long file_errCode = selectApplication(ApduUtils.toList(appId));
                if (file_errCode != 0L) {
                    return file_errCode;
                }
            }
        }

        return 0L;
    }
}
