package cn.telvotec.mobile.opensdk.core.channel;

import android.os.Build;

import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDManager;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDResultCode;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * Opening checks and release of the eID channels.
 */
public class ChannelReleaser {

    /** The eSE eID service needs Android 9 (the platform secure-element API) or later. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Opens the SIM channel of the policy; on failure err gets the reason. */
    public static boolean checkChannel(SIMeIDChannelSelectPolicy policy, SIMeIDManager manager, StringResult err) {
        TeIDChannelList list = new TeIDChannelList();
        long rc = manager.queryChannels(policy, list);
        TeIDChannel wanted = policy == SIMeIDChannelSelectPolicy.CH_UICC ? TeIDChannel.CH_UICC : TeIDChannel.CH_OMA;
        if (rc != SIMeIDResultCode.RC_00.getIndex()) {
            err.data = manager.getErrorMessage();
            return false;
        }
        if (policy != SIMeIDChannelSelectPolicy.CH_AUTO && !list.channels.contains(wanted)) {
            err.data = SIMeIDResultCode.RC_07.getMeaning() + "(" + wanted + ")";
            return false;
        }
        return true;
    }

    public static void release(SIMeIDManager manager) {
        manager.closeSession();
    }
}
