// Stand-in for the platform OMAPI channel (android.se.omapi, Android 9+) to the SIM, reaching devices.SimEidApplet.
package com.solvetec.eid.simchannel.imp;

import android.content.Context;

import com.solvetec.eid.callback.CardConnCallback;

import devices.SimChannel;
import devices.SimEidApplet;

public class SESSystemHelper extends SimChannel {

    public SESSystemHelper(Context context, CardConnCallback callback) {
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
}
