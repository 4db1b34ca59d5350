/*
 * Abstract access to an eID applet on the SIM: open a channel by policy, read card information,
 * exchange APDUs and close the session. Each call returns a long code, and getLastError gives its
 * text.
 */
package cn.telvotec.mobile.opensdk.core.simeid;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * A SIM eID applet reached over a SIM channel. aid is the eID applet's AID.
 */
public abstract class SIMeIDBase {
    /**
     * Protected and non-final, so a subclass can set a different applet AID.
     */
    protected byte[] aid = ApduUtils.hexToBytes("A000000003454944");

    public abstract long openChannel(SIMeIDChannelSelectPolicy policy, TeIDChannelList channelList);

    public abstract long getCardInfo(CardInfo cardInfo);

    public abstract long sendApduAndGetResponse(byte[] cmd, StringResult recv);

    public abstract void closeSession();

    public abstract String getLastError();
}
