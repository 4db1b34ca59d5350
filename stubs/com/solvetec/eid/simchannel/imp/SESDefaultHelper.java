// Stand-in for the SIMalliance OMAPI service channel (before Android 9) to the SIM, reaching devices.SimEidApplet.
package com.solvetec.eid.simchannel.imp;

import android.content.Context;

import com.solvetec.eid.callback.CardConnCallback;

import devices.SimChannel;
import devices.SimEidApplet;

public class SESDefaultHelper extends SimChannel {
    /** Readers still to try: the one SIM reader. */
    private int initSeCount = 1;

    public SESDefaultHelper(Context context, CardConnCallback callback) {
        super(callback);
    }

    @Override
    protected boolean reachable() {
        return SimEidApplet.omaReachable;
    }

    @Override
    public void initSimHelper() {
        boolean ok = openChannel();
        callback.onResult(ok, ok ? "SIM1" : "SIM1未发现eID应用");
    }

    public void deleteInitSeCount() {
        initSeCount--;
    }

    public int getInitSeCount() {
        return initSeCount;
    }
}
