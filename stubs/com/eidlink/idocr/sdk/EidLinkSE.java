// Stand-in for the eidlink ID-card reader: reads the card's UID over NFC and answers a request ID.
package com.eidlink.idocr.sdk;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;

import java.util.UUID;

public class EidLinkSE implements NfcAdapter.ReaderCallback {
    static final int READ_CARD_START = 10000001;
    static final int READ_CARD_SUCCESS = 30000003;
    static final int READ_CARD_FAILED = 90000009;
    /** arg1 of a failure: the card answered no identifier. */
    static final int ERROR_NO_CARD_ID = -1;

    private final Handler handler;
    private NfcAdapter nfcAdapter;
    private Activity activity;

    EidLinkSE(Handler handler) {
        this.handler = handler;
    }

    public void enableReaderMode(NfcAdapter adapter, Activity activity) {
        this.nfcAdapter = adapter;
        this.activity = activity;
        adapter.enableReaderMode(activity, this, NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
    }

    public void disableReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        handler.obtainMessage(READ_CARD_START).sendToTarget();
        byte[] uid = tag.getId();
        if (uid == null || uid.length == 0) {
            handler.obtainMessage(READ_CARD_FAILED, ERROR_NO_CARD_ID, 0).sendToTarget();
            return;
        }
        // The request ID is made on the phone: a name-based UUID of the card UID without dashes,
        // then the current time in hex. The vendor SDK reads the card through its network service
        // instead.
        String reqid = UUID.nameUUIDFromBytes(uid).toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
        handler.obtainMessage(READ_CARD_SUCCESS, reqid).sendToTarget();
    }
}
