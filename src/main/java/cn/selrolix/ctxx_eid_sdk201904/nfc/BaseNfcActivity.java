package cn.selrolix.ctxx_eid_sdk201904.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import cn.selrolix.ctxx_eid_sdk201904.base.BaseActivity;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

/**
 * A screen that waits for an ISO 14443-4 card in reader mode and hands it to execute, one card
 * at a time: isNfcBusy stays set until the subclass clears it.
 */
public abstract class BaseNfcActivity extends BaseActivity implements NfcAdapter.ReaderCallback {
    protected boolean isNfcBusy = false;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseApi reads certificates through the "BC" provider
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableReaderMode(this, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                    | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isNfcBusy || isoDep == null) {
            return;
        }
        isNfcBusy = true;
        execute(isoDep);
    }

    public abstract void execute(IsoDep isoDep);
}
