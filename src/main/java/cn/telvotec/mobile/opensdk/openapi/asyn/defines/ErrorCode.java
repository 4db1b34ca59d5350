/*
 * Maps a long code to Chinese text by splitting it into a family, the high 16 bits, and a low
 * 16-bit part. Within 0xE010, a PIN retry status is recognized before the switch. The other two
 * families have fixed texts plus a catch-all each, and any other family gets the unknown-error
 * text.
 */
package cn.telvotec.mobile.opensdk.openapi.asyn.defines;

/**
 * Texts for the SDK's error codes: 0xE010xxxx card status words and APDU-layer errors,
 * 0xE013xxxx reader and session errors, 0xE014xxxx signer errors.
 */
public class ErrorCode {

    public static String getErrorDescription(long code) {
        long family = code & 0xFFFF0000L;
        int low = (int) (code & 0xFFFF);
        if (family == 0xE0100000L) {
            // Masking the low nibble catches 63C0 to 63CF, so 0xE01063C2 gives the wrong-PIN text
            // with 2 tries left.
            if ((low & 0xFFF0) == 0x63C0) {
                return "口令错误，剩余错误次数为" + (low & 0x0F);
            }
            switch (low) {
                case 0x0005: return "APDU参数错误";
                case 0x0006: return "数据长度错误";
                case 0x0007: return "算法不支持";
                case 0x001F: return "卡片返回数据无法解析";
                case 0x6983:
                case 0x6984: return "口令已锁定";
                case 0x6982: return "安全状态不满足";
                case 0x6988: return "签名验证失败";
                case 0x6A82: return "文件或应用未找到";
                case 0x6A86: return "参数P1P2错误";
                case 0x6B00: return "偏移量超出文件";
                case 0x6D00: return "指令不支持";
                // An unlisted status such as 0x6A80 is shown as four upper-case hex digits.
                default: return String.format("卡片返回状态字%04X", low);
            }
        }
        if (family == 0xE0130000L) {
            switch (low) {
                case 0x0005: return "参数错误";
                case 0x0008: return "签名值无效";
                case 0x0019: return "读卡器未打开";
                case 0x001A: return "与卡片通信失败";
                default: return "读卡会话错误";
            }
        }
        if (family == 0xE0140000L) {
            switch (low) {
                case 0x0005: return "参数错误";
                case 0x0006: return "散列计算失败";
                case 0x0023: return "卡片算法不支持";
                case 0x0041:
                case 0x0042: return "卡片不支持所选算法";
                case 0x0043:
                case 0x0045:
                case 0x0047: return "尚未初始化";
                case 0x0044:
                case 0x0046:
                case 0x0048: return "尚未送入数据";
                case 0x0049: return "卡片不支持散列算法";
                case 0x0050: return "卡片不支持签名算法";
                default: return "签名错误";
            }
        }
        return "未知错误";
    }
}
