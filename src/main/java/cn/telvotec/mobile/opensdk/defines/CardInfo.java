package cn.telvotec.mobile.opensdk.defines;

import android.text.TextUtils;

/**
 * Card information. The SIM fields come from the FCI and EF 4000 of the SIM eID applet, the others
 * from EF 4000 of the eID card application.
 */
public class CardInfo {
    // SIM eID
    public String ssdVersion = "";
    public String cardSn = "";
    public String carrierType = "";
    public String cosVersion = "";
    public String romMaskVersion = "";
    public String platformVersion = "";
    public VersionInfo appletVersion;

    // eID card application
    public short cardType;
    public short cache;
    public short internalPboc;
    public int keyUsage;
    public int algorithm;
    public int serialVersion;
    public int totalPboc;
    public int bankProjectType;
    public int bankType;
    public int bankNumber;
    public byte[] cardCode = new byte[2];
    public byte[] cardId = new byte[8];
    public int hashItems;
    public int userAsymAlg;
    public int fileSystem;
    public byte[] signerId;

    public boolean isValid() {
        return !TextUtils.isEmpty(ssdVersion) && !TextUtils.isEmpty(cardSn) && !TextUtils.isEmpty(carrierType);
    }

    public void clear() {
        ssdVersion = "";
        cardSn = "";
        carrierType = "";
        cosVersion = "";
        romMaskVersion = "";
        platformVersion = "";
        appletVersion = null;
    }
}
