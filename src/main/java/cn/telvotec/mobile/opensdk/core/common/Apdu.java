/*
 * Builds the bytes of a command APDU in a list. Each setter starts over from an empty list
 * (through header, setData or setRaw), then appends the header, the optional Lc and data, and an
 * optional Le; toBytes copies the result into an array. The variants differ only in whether the
 * parts arrive as byte arrays or Byte lists, and null parts are skipped.
 */
package cn.telvotec.mobile.opensdk.core.common;

import java.util.ArrayList;

/**
 * A command APDU assembled from its parts: CLA INS P1 P2 [Lc data] [Le].
 */
public class Apdu {
    public enum CardType {
        EID_SMART_CARD
    }

    private final long bufferSize;
    private final CardType cardType;
    /**
     * The command being built; every setter replaces it, so only the last setter call before
     * toBytes counts.
     */
    private final ArrayList<Byte> bytes = new ArrayList<Byte>();

    public Apdu(long bufferSize, CardType cardType) {
        this.bufferSize = bufferSize;
        this.cardType = cardType;
    }

    private void header(byte cla, byte ins, byte p1, byte p2) {
        bytes.clear();
        bytes.add(cla);
        bytes.add(ins);
        bytes.add(p1);
        bytes.add(p2);
    }

    /**
     * A null part adds nothing, so an absent Lc, data or Le field needs no special case.
     */
    private void add(byte[] part) {
        if (part != null) {
            for (byte b : part) {
                bytes.add(b);
            }
        }
    }

    private void add(ArrayList<Byte> part) {
        if (part != null) {
            bytes.addAll(part);
        }
    }

    public void setData(ArrayList<Byte> raw) {
        bytes.clear();
        add(raw);
    }

    public void setRaw(byte[] raw) {
        bytes.clear();
        add(raw);
    }

    public void setRawList(ArrayList<Byte> raw) {
        setData(raw);
    }

    /**
     * Example: header 00 A4 00 00 with lc [02] and data [40 01] gives 00 A4 00 00 02 40 01.
     */
    public void setCommand(byte cla, byte ins, byte p1, byte p2, ArrayList<Byte> lc, ArrayList<Byte> data) {
        header(cla, ins, p1, p2);
        add(lc);
        add(data);
    }

    public void setCommand(byte cla, byte ins, byte p1, byte p2, byte[] le) {
        setHeaderAndLe(cla, ins, p1, p2, le);
    }

    public void setHeaderAndLe(byte cla, byte ins, byte p1, byte p2, byte[] le) {
        header(cla, ins, p1, p2);
        add(le);
    }

    public void setWithHeader(byte[] hdr, ArrayList<Byte> lc, ArrayList<Byte> data) {
        setCommand(hdr[0], hdr[1], hdr[2], hdr[3], lc, data);
    }

    /**
     * Le is appended after the data; Lc is taken from the caller as given.
     */
    public void setWithHeaderAndLe(byte[] hdr, ArrayList<Byte> lc, ArrayList<Byte> data, byte le) {
        setWithHeader(hdr, lc, data);
        bytes.add(le);
    }

    public void setCommandBytes(byte cla, byte ins, byte p1, byte p2, byte[] lc, byte[] data) {
        header(cla, ins, p1, p2);
        add(lc);
        add(data);
    }

    public void setCommandWithData(byte cla, byte ins, byte p1, byte p2, byte[] lc, ArrayList<Byte> data) {
        header(cla, ins, p1, p2);
        add(lc);
        add(data);
    }

    public void setCommandWithDataAndLe(byte cla, byte ins, byte p1, byte p2, ArrayList<Byte> lc,
                                        ArrayList<Byte> data, byte le) {
        setCommand(cla, ins, p1, p2, lc, data);
        bytes.add(le);
    }

    public byte[] toBytes() {
        return ApduUtils.toByteArray(bytes);
    }
}
