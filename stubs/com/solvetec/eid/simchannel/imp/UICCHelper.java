// Stand-in for the UICC logical channel through the phone's telephony service, reaching devices.SimEidApplet.
package com.solvetec.eid.simchannel.imp;

import android.content.Context;

import com.solvetec.eid.callback.CardConnCallback;
import com.solvetec.eid.constant.UICCState;

import devices.SimChannel;
import devices.SimEidApplet;

public class UICCHelper extends SimChannel {
    public static UICCState uicc_support_state;

    public UICCHelper(Context context, CardConnCallback callback) {
        super(callback);
    }

    @Override
    protected boolean reachable() {
        return SimEidApplet.uiccReachable;
    }

    public boolean isSupport() {
        uicc_support_state = reachable() ? UICCState.UICC_SUPPORT : UICCState.UICC_NOT_SUPPORT;
        return reachable();
    }

    public boolean open() {
        return openChannel();
    }

    @Override
    public void initSimHelper() {
        boolean ok = openChannel();
        callback.onResult(ok, ok ? "UICC" : "UICC通道打开失败");
    }
}
