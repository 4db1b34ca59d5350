package cn.telvotec.mobile.opensdk.defines;

/**
 * Financial IC card fields of the eID application (EF 4000).
 */
public class FinancialCardInfo {
    public int bankProjectType;
    public int bankType;
    public int bankNumber;
    public int totalPboc;
    public short internalPboc;
}
