/*
 * Gives each SIM eID result index its Chinese error text, which callers put into error messages.
 */
package cn.telvotec.mobile.opensdk.core.simeid;

/**
 * Result codes of the SIM eID layer, by index.
 */
public enum SIMeIDResultCode {
    RC_00(0x00, "成功"),
    RC_01(0x01, "参数错误"),
    RC_02(0x02, "打开SIM卡通道失败"),
    RC_03(0x03, "向SIM卡发送指令失败"),
    RC_04(0x04, "SIM卡返回错误状态"),
    RC_05(0x05, "FCI缺少必要标签"),
    RC_06(0x06, "AID不一致"),
    RC_07(0x07, "没有可用的SIM卡通道"),
    RC_08(0x08, "SIM卡通道未打开"),
    RC_09(0x09, "SIM卡拒绝执行指令"),
    RC_0A(0x0A, "SIM卡响应为空"),
    RC_0B(0x0B, "设备不支持UICC通道"),
    RC_0C(0x0C, "UICC通道未发现SIM eID");

    /**
     * Kept as a long so it compares directly with the long results of the SIM eID calls.
     */
    private final long index;
    private final String meaning;

    SIMeIDResultCode(long index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    public long getIndex() {
        return index;
    }

    public String getMeaning() {
        return meaning;
    }

    /** An index with no code gives RC_01. */
    public static SIMeIDResultCode getEnum(long index) {
        // A linear search over the thirteen codes: getEnum(0x07) gives RC_07, and an index with no
        // code, such as 0x20, gives RC_01.
        for (SIMeIDResultCode code : values()) {
            if (code.index == index) {
                return code;
            }
        }
        return RC_01;
    }
}
