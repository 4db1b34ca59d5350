/*
 * Forwards card sessions to one StdEidSigner bound to the given reader. openDevice runs connect,
 * openCardReader and selectCard in that order and returns the first nonzero code, so a failed step
 * skips the rest. login, the three sign calls and getCert pass straight through to the signer and
 * keep no state here. logout reselects the card.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.nfc;

import cn.telvotec.mobile.opensdk.core.stdeid.StdEidSigner;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.HashDataFrom;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.SignResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

/**
 * An eID card in a reader, used through the standard eID signer. SM2 signatures use the
 * certificate serial number as the signer ID.
 */
public class DeviceReader {
    private final CardReader cardReader;
    private final StdEidSigner signer = new StdEidSigner();

    public DeviceReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public long openDevice() {
        long rc = cardReader.connect();
        if (rc == 0L) {
            rc = signer.openCardReader(cardReader);
        }
        if (rc == 0L) {
            rc = signer.selectCard();
        }
        return rc;
    }

    public long closeDevice() {
        // Returns 0 whatever close does, and the signer is not told.
        cardReader.close();
        return 0L;
    }

    public long login(String pin, PinResult pinResult) {
        return signer.verifyUserPin(pin, pinResult);
    }

    /** Selecting the application again ends the PIN verification. */
    public long logout() {
        return signer.selectCard();
    }

    public long signInit(TeIDSignAlg alg, HashDataFrom hashDataFrom) {
        // The signer's third argument is always true from this entry point.
        return signer.initSignByAlg(alg, hashDataFrom, true);
    }

    public long signUpdate(byte[] data) {
        return signer.updateVerifyData(data);
    }

    public long signFinal(SignResult signResult) {
        return signer.finalSign(signResult);
    }

    public long getCert(TeIDCertInfo certInfo) {
        return signer.readCertInfo(certInfo);
    }
}
