package cn.telvotec.mobile.opensdk.openapi.asyn.reader;

import java.io.IOException;

/**
 * A link to a contactless card: connect, exchange APDUs (response data followed by SW1 SW2), close.
 */
public interface CardReader {
    long connect();

    byte[] transmit(byte[] apdu) throws IOException;

    void close();
}
