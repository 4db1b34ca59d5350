package cn.telvotec.mobile.opensdk.defines;

/**
 * A response buffer. Each caller reads its own field: bytes (SIM channel), data (signer), value
 * (card APDU layer).
 */
public class ResponseBuffer {
    public byte[] bytes;
    public byte[] data;
    public byte[] value;
}
