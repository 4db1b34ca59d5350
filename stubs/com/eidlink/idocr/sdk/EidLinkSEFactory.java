// Stand-in for the eidlink ID-card reading SDK (a network service); it reads the card locally.
package com.eidlink.idocr.sdk;

import android.content.Context;
import android.os.Handler;

public class EidLinkSEFactory {

    /** The host and port name the vendor's service, which this stand-in never calls. */
    public static EidLinkSE getEidLinkSEForNfc(Handler handler, Context context, String appId, String host,
                                               int port, int idType) {
        return new EidLinkSE(handler);
    }
}
