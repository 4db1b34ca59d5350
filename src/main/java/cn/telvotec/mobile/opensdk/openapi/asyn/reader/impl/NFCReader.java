/*
 * Adapts an Android IsoDep tag to CardReader. connect opens the link if it is not already open and
 * sets a five-second transceive timeout. transmit passes each APDU straight to the tag, and close
 * drops the link.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.reader.impl;

import android.nfc.tech.IsoDep;

import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;

import java.io.IOException;

/**
 * A card reached over NFC (ISO 14443-4).
 */
public class NFCReader implements CardReader {
    private static final int TIMEOUT_MS = 5000;
    private final IsoDep isoDep;

    public NFCReader(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public long connect() {
        try {
            // Skips reconnecting when connect is called again on a live tag.
            if (!isoDep.isConnected()) {
                isoDep.connect();
            }
            // The timeout is applied on every connect, including when the tag was already
            // connected.
            isoDep.setTimeout(TIMEOUT_MS);
            return 0L;
        } catch (IOException e) {
            // Any IOException on connect becomes this fixed code instead of propagating, while 0
            // means success.
            return 0xE013001AL;
        }
    }

    @Override
    public byte[] transmit(byte[] apdu) throws IOException {
        return isoDep.transceive(apdu);
    }

    @Override
    public void close() {
        try {
            isoDep.close();
        } catch (IOException ignored) {
            // the tag has gone
        }
    }
}
