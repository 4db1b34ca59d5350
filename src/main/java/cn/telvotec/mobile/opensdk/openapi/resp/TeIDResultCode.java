/*
 * Pairs each result index from 0 to 8 with a fixed message, and maps an index back to its code.
 */
package cn.telvotec.mobile.opensdk.openapi.resp;

/**
 * Result codes of TeIDSignEngine, by index.
 */
public enum TeIDResultCode {
    RC_00(0, "成功"),
    RC_01(1, "参数错误"),
    RC_02(2, "获取eID载体信息失败"),
    RC_03(3, "执行签名失败"),
    RC_04(4, "用户取消操作"),
    RC_05(5, "尚未获取eID载体信息"),
    RC_06(6, "签名指令无效"),
    RC_07(7, "当前通道不支持该操作"),
    RC_08(8, "eID开通失败");

    private final long index;
    private final String meaning;

    TeIDResultCode(long index, String meaning) {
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
    public static TeIDResultCode getEnum(long index) {
        // A linear scan over the nine values returns the first code with a matching index, and the
        // indexes are distinct. For example, 4 gives RC_04, while 9 or -1 fall through to RC_01.
        for (TeIDResultCode code : values()) {
            if (code.index == index) {
                return code;
            }
        }
        return RC_01;
    }
}
