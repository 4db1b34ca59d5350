/*
 * Lazily created single holder of the device's default NfcAdapter. getInstance builds it once from
 * the application context; available() reports whether an adapter exists, while enable() also
 * requires that the adapter is switched on.
 */
package cn.telvotec.tools.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;

public class NFCManager {

    private static NFCManager oneInstance = null;
    private Context context=null;
    private NfcAdapter nfcAdapter = null;
    private boolean available = false;

    private NFCManager(){}

    private NFCManager(Context context){
        // The application context avoids holding on to the Activity that first asked for the
        // instance.
        this.context = context.getApplicationContext();
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        if (nfcAdapter == null){
            available = false;
        }else{
            available = true;
        }
    }

    public static NFCManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (oneInstance == null){
            oneInstance = new NFCManager(context);
        }
        return oneInstance;
    }

    public NfcAdapter getNFCAdapter(){
        return nfcAdapter;
    }

    public boolean available(){
        return available;
    }

    public boolean enable(){
        if (nfcAdapter != null && nfcAdapter.isEnabled())
            return true;
        return false;
    }

}
