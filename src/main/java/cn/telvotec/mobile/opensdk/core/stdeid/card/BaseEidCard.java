/*
 * Defines the APDU layer every eID card type builds on. Transport sends a raw command through the
 * CardReader and splits the reply into data and a two-byte status word. sendCommand and
 * readWholeFile turn a status other than 9000 into 0xE0100000 | SW, the family that
 * ErrorCode.getErrorDescription explains, while reader faults give 0xE013 codes. The check helpers
 * return 0 or a 0xE010 parameter code for the caller to pass on. The limit fields start at zero
 * here, and every abstract operation returns a long code.
 */
package cn.telvotec.mobile.opensdk.core.stdeid.card;

import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The APDU layer of an eID card: the transport to the reader, the card's limits, and the
 * operations each card type implements.
 */
public abstract class BaseEidCard {

    /** Sends a command and splits the response into data (null if none) and SW1 SW2. */
    public static class Transport {
        private final CardReader reader;

        Transport(CardReader reader) {
            this.reader = reader;
        }

        /**
         * Returns 0 on success, or 0xE013001A when transmit throws or gives back fewer than two
         * bytes; on that failure data and sw keep their old values.
         */
        public long sendApdu(byte[] cmd, ResponseBuffer data, ResponseBuffer sw) {
            byte[] resp;
            try {
                resp = reader.transmit(cmd);
            } catch (IOException e) {
                return 0xE013001AL;
            }
            if (resp == null || resp.length < 2) {
                return 0xE013001AL;
            }
            // A two-byte reply is a bare status, so 90 00 on its own gives null data rather than
            // an empty array.
            data.value = resp.length > 2 ? Arrays.copyOf(resp, resp.length - 2) : null;
            sw.value = Arrays.copyOfRange(resp, resp.length - 2, resp.length);
            return 0L;
        }
    }

    public static class VersionLimits {
        public long maximumCardVersion;
        public long maximumCardTrans;
    }

    protected Transport transport;
    protected VersionLimits versionLimits = new VersionLimits();
    protected int maxFileLength;
    protected int maxDataLength;
    protected int maxRetries;
    protected int timeoutSeconds;
    protected int retryCount;
    protected int defaultFlags;
    protected int lengthFieldSize;
    protected long maxResponseLength;
    protected int readChunkSize;

    public BaseEidCard(CardReader cardReader) {
        // A null reader leaves transport null, so sendCommand returns 0xE0130019 instead of
        // sending.
        transport = cardReader == null ? null : new Transport(cardReader);
    }

    /** Sends a command of no method of its own; a status other than 9000 gives 0xE0100000 | SW. */
    public long sendCommand(byte[] cmd, ResponseBuffer data) {
        if (transport == null) {
            return 0xE0130019L;
        }
        ResponseBuffer sw = new ResponseBuffer();
        long err = transport.sendApdu(cmd, data, sw);
        if (err != 0L) {
            return err;
        }
        int swValue = ApduUtils.toInt(sw.value);
        // For example, status 6A82 becomes 0xE0106A82; 9000 is the only status counted as success.
        return swValue == 0x9000 ? 0L : (0xE0100000L | swValue);
    }

    /**
     * Offsets 0 to maxFileLength pass and others give 0xE0100005; while maxFileLength is still
     * zero, only offset 0 passes.
     */
    protected long checkOffset(int offset) {
        return (offset < 0 || offset > maxFileLength) ? 0xE0100005L : 0L;
    }

    /**
     * Ids 1 to 0xFFFF pass; 0, negatives and wider values give 0xE0100005.
     */
    protected long checkKeyId(int keyId) {
        return (keyId <= 0 || keyId > 0xFFFF) ? 0xE0100005L : 0L;
    }

    /**
     * Lengths 4 to 16 pass; a 3-character PIN, for example, gives 0xE0100006.
     */
    protected long checkPinLength(long length) {
        return (length < 4 || length > 16) ? 0xE0100006L : 0L;
    }

    /**
     * Reads the selected file from offset to its end in readChunkSize pieces: a short piece, or
     * 6B00 (offset past the end) after the first piece, ends it.
     */
    protected long readWholeFile(int fileId, int offset, int length, ArrayList<Byte> fileContent) {
        // first makes 6B00 an error, 0xE0106B00, on the opening read only; once a piece has been
        // read, 6B00 just means the file has ended.
        boolean first = true;
        // With readChunkSize 0x80 and a 300-byte file read from offset 0, pieces of 128, 128 and
        // 44 bytes come back, and the short last one stops the loop.
        while (offset <= maxFileLength) {
            Apdu apdu = new Apdu(maxResponseLength, Apdu.CardType.EID_SMART_CARD);
            // P1 P2 carry the offset as high byte then low byte, so 0x0123 gives 01 23; the Le
            // cast keeps only 8 bits, so a chunk size of 256 is sent as 00.
            apdu.setHeaderAndLe((byte) 0x00, (byte) 0xB0, (byte) (offset >> 8), (byte) offset,
                    new byte[]{(byte) readChunkSize});
            ResponseBuffer data = new ResponseBuffer();
            ResponseBuffer sw = new ResponseBuffer();
            long err = transport.sendApdu(apdu.toBytes(), data, sw);
            if (err != 0L) {
                // Bytes appended by earlier pieces stay in fileContent.
                return err;
            }
            int swValue = ApduUtils.toInt(sw.value);
            if (swValue == 0x6B00 && !first) {
                break;
            }
            if (swValue != 0x9000) {
                return 0xE0100000L | swValue;
            }
            first = false;
            // A 9000 with no data also ends the read.
            if (data.value == null) {
                break;
            }
            fileContent.addAll(ApduUtils.toList(data.value));
            offset += data.value.length;
            // A file that ends on a chunk boundary, such as 256 bytes read in 128-byte pieces,
            // needs one more read, which is answered by 6B00 or by no data.
            if (data.value.length < readChunkSize) {
                break;
            }
        }
        return 0L;
    }

    public abstract long selectEidApplet(boolean isForced);

    public abstract long init();

    public abstract long initCard(boolean reselect);

    public abstract long selectFileById(int fileId);

    public abstract long readFile(int fileId, int offset, int length, ArrayList<Byte> fileContent);

    public abstract long getChallenge(int length, ArrayList<Byte> challenge);

    public abstract long verifyPin(RoleType roleType, String passwd, PinResult pinResult);

    public abstract long changePin(RoleType roleType, String oldPsd, String newPsd, PinResult pinResult);

    public abstract long readCardInfo(CardInfo cardInfo);

    public abstract long getVersion(CardConfig cardConfig);

    public abstract long exportPublicKey(AsymmetricAlg alg, int pubKeyId, KeyBuffer pubKey, int dgstId,
                                         AsymmetricAlg signAlg, ExportPublicKeyType exportType,
                                         HashAlg hash, ArrayList<Byte> signature);

    public abstract long generateKeyPair(AsymmetricAlg alg, int pubKeyId, ArrayList<Byte> keyInfo,
                                         ArrayList<Byte> pubKey);

    public abstract long loadPublicKey(AsymmetricAlg alg, int pubKeyId, ArrayList<Byte> pubKey,
                                       ArrayList<Byte> recPubKey);

    public abstract long encryptData(ArrayList<Byte> indata, SymmetricAlg symAlgFlag, int pubKeyId,
                                     EndianType endianFlag, CardTransport flag, AsymmetricAlg asymAlgFlag);
}
