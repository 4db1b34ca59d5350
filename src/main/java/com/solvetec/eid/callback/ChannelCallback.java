package com.solvetec.eid.callback;

/**
 * Told when a SIM channel opens (channelType 1 UICC, 2 OMA) or fails (0). Implementations write
 * onOpenResult; the channel manager calls onChannelResult.
 */
public interface ChannelCallback {
    void onOpenResult(boolean isOpen, int channelType, String msg);

    default void onChannelResult(boolean isOpen, int channelType, String msg) {
        onOpenResult(isOpen, channelType, msg);
    }
}
