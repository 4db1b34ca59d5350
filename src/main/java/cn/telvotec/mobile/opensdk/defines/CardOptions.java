package cn.telvotec.mobile.opensdk.defines;

/**
 * Key usage, algorithm and cache options of the eID application (EF 4000).
 */
public class CardOptions {
    public int keyUsage;
    public int algorithm;
    public short cache;
}
