/*
 * Declares the SIM channel operations: checking UICC support, opening channels for an applet AID,
 * reading the open response, sending APDUs on a chosen channel type, and closing or releasing.
 */
package com.solvetec.eid.api;

import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.UICCState;

import java.util.ArrayList;

public interface IVCardApiInterface {
    UICCState checkUICCState();

    void closeChannel();

    ArrayList<ChannelType> getChannelType();

    String getErrorInfo();

    byte[] getOpenChannelResponse(ChannelType channelType);

    ArrayList<ChannelType> openChannel(String aid);

    void releaseChannel();

    Result sendApdu(ChannelType channelType, byte[] data);
}
