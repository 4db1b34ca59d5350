/*
 * Drives a card applet through the VCardApi_FFT SDK. openChannel asks the SDK to open logical
 * channels for the applet AID, picks one by policy, and parses the FCI it returns into the cached
 * CardInfo. After that, sendApdu, sendApduSimple, getCardInfo and sendApduAndGetResponse talk over
 * that channel. Each call except closeSession and getLastError returns a SIMeIDResultCode index
 * and leaves a text in lastError, which is emptied on success. curChannelType gates every command
 * path: commands fail with RC_08 until a channel is selected, and closeSession resets it together
 * with the channel list and card info.
 */
package cn.telvotec.mobile.opensdk.core.simeid.fft;

import android.content.Context;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.common.Apdu;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDResultCode;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDBase;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.defines.VersionInfo;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;

import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.UICCState;
import com.solvetec.eid.manager.VCardApi_FFT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * Keeps one session's state in fields: the SDK handle fetched on open, the chosen channel type
 * (null means none is selected), the channels the SDK reported, a two-byte SW buffer reused by
 * every sendApdu, and the CardInfo cache, filled partly from the FCI and partly by reading the
 * card. This state is reset only by closeSession or by a failed openChannel.
 */
public class FftSIMeID extends SIMeIDBase {

    // 应用上下文
    private Context appContext = null;

    // FFT SDK实例
    private VCardApi_FFT fftApi = null;

    // APDU - 缓冲区长度
    private long apduBufferSize = 4096;

    // 读取卡片信息时，每次读取的最大字节数
    private int maxReadChunk = 240;

    // 响应数据缓冲区
    private byte[] recvBuffer = new byte[1022];

    // SW12缓冲区
    private byte[] swBytes = new byte[2];

    // 当前方法的错误信息
    private String lastError = "";

    // 当前打开的逻辑通道
    private ChannelType curChannelType = null;

    // 已打开的通道列表
    private List<TeIDChannel> openChannels = null;

    // 读取成功的卡片信息
    private CardInfo cardInfo = null;

    /**
     * Only the application context is kept; the SDK instance itself is not fetched until
     * openChannel runs.
     */
    public FftSIMeID(Context context) {
        // 保存获得的应用上下文
        this.appContext = context.getApplicationContext();

        Logger.info("FFT_SDK_VER = \"" + VCardApi_FFT.getSDKVersion() + "\"");
        Logger.info("setSDKLogState = \"已打开\"");
        // setSDKLogState is a static SDK call, so logging is switched on for the SDK as a whole
        // each time an instance is built, not just for this one.
        VCardApi_FFT.setSDKLogState(true);

        // The cache starts empty. parseFci fills the version fields during openChannel, and
        // getCardInfo adds the SSD version, card number and carrier type.
        this.cardInfo = new CardInfo();

        // 默认 - 不选通道类型
        this.curChannelType = null;

        // 默认 - 通道列表为空
        this.openChannels = new ArrayList<TeIDChannel>();

        // 初始化错误信息
        this.lastError = "";
    }

    /**
     * Walks the FCI as a hex string rather than as parsed TLV. Each tag is located with indexOf on
     * its two hex characters, and its value is taken at a fixed width after skipping the tag and
     * one length byte (four characters). A missing tag returns RC_05 and an 84 value that differs
     * from the AID returns RC_06. The 92, 91, 94 and 95 values fill the cached CardInfo one by
     * one, so a failure midway leaves the earlier fields set.
     */
    private long parseFci(String strFcp) {
        Logger.info("parseFCI - strFCI = \"" + strFcp + "\"");
        String strTag = "";
        int nPos = -1;
        String strValueOfTag = "";

        // 0 - 解析6F TAG
        strTag = "6F";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        // Everything up to and including the 6F tag is dropped, so the searches that follow start
        // after it.
        strFcp = strFcp.substring(nPos + strTag.length());

        // 1 - 解析84 TAG
        strTag = "84";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        // The value starts four characters past the tag and spans 0x10 = 16 hex characters, i.e. 8
        // bytes. For input "8408" followed by 16 hex digits, nPos is 0 and the value is characters
        // 4 to 19. The comparison with the AID hex ignores case.
        strValueOfTag = strFcp.substring(nPos + strTag.length() + 2, (nPos + strTag.length() + 2) + 0x10); // 84占一个字节，长度占一个字节

        // 1.1 - 验证84 TAG中的内容是否与当前AID一致
        if (!strValueOfTag.equalsIgnoreCase(ApduUtils.bytesToHex(this.aid))) {
            Logger.info("parseFCI - AID [" + strValueOfTag + "] NOT matched");
            long nRet = SIMeIDResultCode.RC_06.getIndex();
            recordError(nRet, "AID [" + strValueOfTag + "] NOT matched");
            return nRet;
        }

        // 2 - 解析73 TAG
        strTag = "73";
        // 73 is searched in the text after 6F, not after the 84 value, and the slice keeps the 73
        // tag itself. The four version tags below are each searched from the start of this slice,
        // so their order inside it does not matter.
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        strFcp = strFcp.substring(nPos);

        // 2.1 - 解析92 TAG
        strTag = "92";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        // Four hex characters are two bytes. VersionInfo is built from that text, while the 91, 94
        // and 95 values below are kept as raw hex strings.
        strValueOfTag = strFcp.substring(nPos + strTag.length() + 2, (nPos + strTag.length() + 2) + 4); // 92占一个字节，长度占一个字节
        this.cardInfo.appletVersion = new VersionInfo(strValueOfTag);

        // 2.2 - 解析91 TAG
        strTag = "91";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        this.cardInfo.platformVersion = strFcp.substring(nPos + strTag.length() + 2, (nPos + strTag.length() + 2) + 4); // 91占一个字节，长度占一个字节

        // 2.3 - 解析94 TAG
        strTag = "94";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        this.cardInfo.cosVersion = strFcp.substring(nPos + strTag.length() + 2, (nPos + strTag.length() + 2) + 4); // 94占一个字节，长度占一个字节

        // 2.4 - 解析95 TAG
        strTag = "95";
        nPos = strFcp.indexOf(strTag);
        if (-1 == nPos) {
            Logger.info("parseFCI - NOT find \"" + strTag + "\"");
            long nRet = SIMeIDResultCode.RC_05.getIndex();
            recordError(nRet, "NOT find \"" + strTag + "\"");
            return nRet;
        }
        this.cardInfo.romMaskVersion = strFcp.substring(nPos + strTag.length() + 2, (nPos + strTag.length() + 2) + 4); // 95占一个字节，长度占一个字节

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        // RC_00 is reached only after all six tags were found and the AID matched.
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * Builds the fetch command as header 00 CF 00 00 followed by one length byte, five bytes in
     * all. sendApduAndGetResponse starts with lc 0 and later passes the low byte of a 61XX status.
     */
    private Apdu buildFetchApdu(byte lc) {
        Apdu cmd = null;
        cmd = new Apdu(this.apduBufferSize, Apdu.CardType.EID_SMART_CARD);
        ArrayList<Byte> data = new ArrayList<Byte>();
        data.add((byte)0x00);   // CLA
        data.add((byte)0xCF);   // INS
        data.add((byte)0x00);   // P1
        data.add((byte)0x00);   // P2
        data.add(lc);     // LC
        cmd.setData(data);

        return cmd;
    }

    /**
     * Turns a status word into lastError text in lower-case hex without leading zeros, e.g. 0x6A82
     * gives "6a82". Callers choose the result code themselves, such as RC_04, RC_09 or RC_0A.
     */
    private String formatCosError(long ret) {
        this.lastError = "COS 错误（" + Long.toHexString(ret) + "）";
        return this.lastError;
    }

    // 记录错误信息
    private String recordError(long nErrorCode, String strDetail) {
        // The text is the meaning of the result code, with the detail appended in parentheses when
        // it is not empty. For example, meaning "X" and detail "resp = null" give "X(resp =
        // null)".
        String strError = SIMeIDResultCode.getEnum(nErrorCode).getMeaning();
        this.lastError = strDetail.equals("") ? strError : (strError + "(" + strDetail + ")");
        return this.lastError;
    }

    // 转发APDU
    private byte[] transmitApdu(byte[] byteArrayApdu) {
        // Sends over the currently selected channel type and decodes the SDK's hex reply to bytes.
        // A null Result or a false flag records RC_08 (with the SDK's error text, or the reply's
        // message and state code) and returns null. sendApdu then records its own RC_03 over that
        // text.
        Result ret = this.fftApi.sendApdu(this.curChannelType, byteArrayApdu);
        if (null == ret) {
            recordError(SIMeIDResultCode.RC_08.getIndex(), this.fftApi.getErrorInfo());
            return null;
        }

        if (ret.isFlag()) {
            return ApduUtils.hexToBytes(ret.getMessage());
        }

        recordError(SIMeIDResultCode.RC_08.getIndex(), ret.getMessage() + "(" + ret.getStateCode() + ")");
        return null;
    }

    // 打开逻辑通道，并选择AID、获取FCI
    private long selectAndOpenChannel(SIMeIDChannelSelectPolicy simeidChannelSelectPolicy, TeIDChannelList teidChannelList) {
        // 实例化SDK
        this.fftApi = VCardApi_FFT.getInstance(this.appContext);

        // 打开逻辑通道
        String strAid = ApduUtils.bytesToHex(this.aid);
        // Fetches the SDK instance and asks it to open channels for the AID, recording every
        // channel type it reports. With a null policy it returns that whole list; otherwise it
        // picks one channel by policy, reads the FCI returned on opening and parses it. It appends
        // to openChannels, so openChannel calls it only while that list is empty.
        Logger.info("openChannel - AID = \"" + strAid + "\"");
        ArrayList<ChannelType> fftChannels = this.fftApi.openChannel(strAid);
        if (null == fftChannels) {
            Logger.info("openChannel - channel list = null");
            this.lastError = this.fftApi.getErrorInfo();
            return SIMeIDResultCode.RC_02.getIndex();
        }

        // 更新可用通道列表
        boolean bHasOma = false;
        boolean bHasUicc = false;
        // Each OMA or UICC entry is appended as reported, so a type listed twice appears twice;
        // other types are ignored.
        for (ChannelType channelType : fftChannels) {
            if (channelType.equals(ChannelType.CHANNEL_OMA)) {
                bHasOma = true;
                this.openChannels.add(TeIDChannel.CH_OMA);
            }
            if (channelType.equals(ChannelType.CHANNEL_UICC)) {
                bHasUicc = true;
                this.openChannels.add(TeIDChannel.CH_UICC);
            }
        }

        // 当前未按策略打开通道，应返回所有可用通道
        if (null == simeidChannelSelectPolicy) {
            // With no policy nothing is selected: curChannelType stays null and no FCI is read.
            // Because openChannels is then non-empty, later openChannel calls return this list
            // without selecting, so closeSession must run before a policy can take effect.
            if (this.openChannels.isEmpty()) {
                long nRet = SIMeIDResultCode.RC_07.getIndex();
                describeError(nRet);
                return nRet;
            }

            // The caller receives the same list object as openChannels, not a copy, so the clear
            // in closeSession also empties the caller's list.
            teidChannelList.channels = this.openChannels;
            this.lastError = "";
            return SIMeIDResultCode.RC_00.getIndex();
        }

        // CH_AUTO prefers OMA whenever it is present. If neither type was reported, nothing is
        // chosen and the null check below returns RC_07.
        if (SIMeIDChannelSelectPolicy.CH_AUTO == simeidChannelSelectPolicy) {
            Logger.info("openChannel policy = SIMeIDChannelSelectPolicy.CH_AUTO");

            if ((bHasOma) && (bHasUicc)) {
                Logger.info("openChannel OMA & UICC and OMA selected");
                this.curChannelType = ChannelType.CHANNEL_OMA;
                teidChannelList.channels.add(TeIDChannel.CH_OMA);
            } else if (bHasOma) {
                Logger.info("openChannel OMA only");
                this.curChannelType = ChannelType.CHANNEL_OMA;
                teidChannelList.channels.add(TeIDChannel.CH_OMA);
            } else if (bHasUicc) {
                Logger.info("openChannel UICC only");
                this.curChannelType = ChannelType.CHANNEL_UICC;
                teidChannelList.channels.add(TeIDChannel.CH_UICC);
            }
        } else if ((SIMeIDChannelSelectPolicy.CH_OMA == simeidChannelSelectPolicy) && bHasOma) {
            // Reached only when OMA was both requested and reported. A CH_OMA request without OMA
            // skips every branch, leaves curChannelType null and ends in RC_07.
            Logger.info("openChannel policy = SIMeIDChannelSelectPolicy.CH_OMA");
            this.curChannelType = ChannelType.CHANNEL_OMA;
            teidChannelList.channels.add(TeIDChannel.CH_OMA);

        } else if (SIMeIDChannelSelectPolicy.CH_UICC == simeidChannelSelectPolicy) {
            Logger.info("openChannel policy = SIMeIDChannelSelectPolicy.CH_UICC");

            // When UICC was not reported, the SDK's UICC state decides. UICC_NOT_SUPPORT gives
            // RC_0B, UICC_SUPPORT gives RC_0C, and any other state goes on to choose UICC.
            if (!bHasUicc) {
                UICCState uiccState = this.fftApi.checkUICCState();
                if (UICCState.UICC_NOT_SUPPORT == uiccState) {
                    this.lastError = this.fftApi.getErrorInfo();
                    return SIMeIDResultCode.RC_0B.getIndex();
                }

                if (UICCState.UICC_SUPPORT == uiccState) {
                    this.lastError = this.fftApi.getErrorInfo();
                    return SIMeIDResultCode.RC_0C.getIndex();
                }
            }

            this.curChannelType = ChannelType.CHANNEL_UICC;
            teidChannelList.channels.add(TeIDChannel.CH_UICC);
        }

        // 记录当前使用的通道
        Logger.info("openChannel curChannel = " + this.curChannelType);

        // 到了这里，应保证逻辑通道已经打开
        if (null == this.curChannelType) {
            // curChannelType is still null here after a CH_AUTO or CH_OMA request the reported
            // channels could not meet, or after a policy value none of the branches handle.
            long nRet = SIMeIDResultCode.RC_07.getIndex();
            describeError(nRet);
            return nRet;
        }

        // 获取FCI
        byte[] byteArrayFci = this.fftApi.getOpenChannelResponse(this.curChannelType);
        // The FCI comes from the SDK's response to opening the chosen channel; no separate SELECT
        // is sent here.
        if (null == byteArrayFci) {
            this.lastError = this.fftApi.getErrorInfo();
            return SIMeIDResultCode.RC_02.getIndex();
        }

        String strFci = ApduUtils.bytesToHex(byteArrayFci);
        Logger.info("openChannel - fci = \"" + strFci + "\"");

        // 解析FCI数据
        long ulRetCode = parseFci(strFci);
        // A parse failure returns its RC_05 or RC_06 with lastError already set, and openChannel
        // then clears openChannels and curChannelType.
        if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
            return ulRetCode;
        }

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * Shorthand for recording a result code with no detail text.
     */
    private String describeError(long nErrorCode) {
        return recordError(nErrorCode, "");
    }

    /**
     * Exact, case-sensitive comparison with the carrier type text that getCardInfo stores. Any
     * other value takes the generic polling branch in sendApduAndGetResponse.
     */
    private static boolean isFftCarrierType(String strCarrierType) {
        return strCarrierType.equals("0007");
    }

    // 检查逻辑通道是否成功打开
    private boolean isChannelOpen() {
        // A channel counts as open only once a policy has selected one; a list-only openChannel
        // leaves this false.
        return (null != this.curChannelType);
    }

    /**
     * @return long 0:成功，其他：不成功错误码
     * @param simeidChannelSelectPolicy 【输入】 通道选择策略。如果该参数为空，则只返回所有可用通道，该参数接受的值有：CH_AUTO, CH_OMA, CH_UICC
     * @param teidChannelList       【输出】    成功打开的逻辑通道
     * @brief 打开与SIMeID的逻辑通道
     */
    @Override
    public long openChannel(SIMeIDChannelSelectPolicy simeidChannelSelectPolicy, TeIDChannelList teidChannelList) {
        // A missing output holder gives RC_01. Otherwise the output list is emptied or created,
        // and then either a fresh selection runs or the recorded list is handed back. On a failed
        // selection the partly filled state is cleared, so the next call starts over.
        if (null == teidChannelList) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        long ulRetCode = 0;
        if (null != teidChannelList.channels) {
            teidChannelList.channels.clear();
        } else {
            teidChannelList.channels = new ArrayList<TeIDChannel>();
        }

        // Once channels are recorded, they are handed back without a new selection, and
        // curChannelType keeps its value. Only closeSession or a failed selection empties the list.
        if (this.openChannels.isEmpty()) {
            ulRetCode = selectAndOpenChannel(simeidChannelSelectPolicy, teidChannelList);
            if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
                // Clearing here is what lets the next openChannel call run selectAndOpenChannel
                // again. cardInfo fields that parseFci set before failing stay as they are.
                this.openChannels.clear();
                this.curChannelType = null;
                return ulRetCode;
            }
        } else {
            // Hands out the internal list itself in place of the emptied one. If a channel was
            // selected earlier, the caller now gets every reported channel rather than just the
            // selected one.
            teidChannelList.channels = this.openChannels;
        }

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * @return long 如果调用成功，则返回 0；如果不成功则返回错误码
     * @param cardInfoOut 【输出】 卡片基本参数信息，
     * @brief 向SIMeID获取卡片基本信息。参数值解析请查看 {@link CardInfo}
     */
    @Override
    public long getCardInfo(CardInfo cardInfoOut) {
        // 检查是否存在已打开的SIMeID通道
        if (!this.isChannelOpen()) {
            // Reading card info sends SELECT (A4) and READ BINARY (B0) commands, so a selected
            // channel is required; without one the method returns RC_08 before touching the
            // output.
            long nRet = SIMeIDResultCode.RC_08.getIndex();
            describeError(nRet);
            return nRet;
        }

        if (null == cardInfoOut) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        long ulRetCode = 0;

        if (null == this.cardInfo) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        // 已经得到过有效值，不必再次读取
        if (cardInfo.isValid()) {
            // Once the cache reports valid, the card is not read again until closeSession clears
            // it; all seven fields are copied to the caller.
            cardInfoOut.ssdVersion = this.cardInfo.ssdVersion;
            cardInfoOut.cardSn = this.cardInfo.cardSn;
            cardInfoOut.carrierType = this.cardInfo.carrierType;
            cardInfoOut.appletVersion = this.cardInfo.appletVersion;
            cardInfoOut.cosVersion = this.cardInfo.cosVersion;
            cardInfoOut.romMaskVersion = this.cardInfo.romMaskVersion;
            cardInfoOut.platformVersion = this.cardInfo.platformVersion;
            this.lastError = "";
            return SIMeIDResultCode.RC_00.getIndex();
        }
        // The output is cleared before reading, so a failed read leaves it empty rather than
        // holding stale values.
        cardInfoOut.clear();

        byte[] cmd = null;
        byte[] byteArrayResp = null;

        ArrayList<Byte> data = new ArrayList<Byte>();
        ResponseBuffer recv = new ResponseBuffer();
        ResponseBuffer sw = new ResponseBuffer();

        // Builds a SELECT (INS A4) command from the one-byte list 0x02 and a two-byte list built
        // from 0x4000. How the two lists are placed in the command is up to Apdu.setCommand.
        ArrayList<Byte> a0ParamData = ApduUtils.buildLengthList(0x00004000, 2);
        ArrayList<Byte> a0DataPid = new ArrayList<Byte>();
        a0DataPid.add((byte)0x02);
        Apdu a0Cmd = new Apdu(this.apduBufferSize, Apdu.CardType.EID_SMART_CARD);
        a0Cmd.setCommand((byte)0x00, (byte)0xA4, (byte)0x00, (byte)0x00, a0DataPid, a0ParamData);
        cmd = a0Cmd.toBytes();

        ulRetCode = sendApdu(cmd, recv, sw);
        if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
            return ulRetCode;
        }

        // The status word is read as an int from the two SW bytes, e.g. 90 00 gives 0x9000.
        // Anything else records the hex code and returns RC_04.
        long sw12 = ApduUtils.toInt(sw.bytes);
        if (sw12 != 0x9000) {
            formatCosError(sw12);
            return SIMeIDResultCode.RC_04.getIndex();
        }

        boolean bFailed = false;
        boolean bEmptyResp = false;

        byte offsetHigh = (byte)0x00;
        byte offsetLow = (byte)0x00;
        int offset = 0;
        int remain = 0;
        int maxOutLen = 64;
        // Reads 64 bytes in chunks of at most maxReadChunk (240), so with these values the loop
        // runs once: offset 0 gives P1 = P2 = 0x00 and length 64. A larger total would advance the
        // offset by each chunk, e.g. a second chunk at offset 240 gives P1 0x00 and P2 0xF0.
        for (remain = maxOutLen; remain > 0; ) {
            offsetHigh = (byte) ((offset & 0xFF00) >> 8);
            offsetLow = (byte) ((offset & 0x00FF));

            // The length must fit in one byte. 240 becomes (byte) -16, and the & 0xFF below turns
            // it back into 240 when advancing.
            byte currentDataLen = maxReadChunk < remain ? (byte)maxReadChunk : (byte)remain;
            byte[] a0Data = {currentDataLen};
            Apdu readCardInfoCmd = new Apdu(this.apduBufferSize, Apdu.CardType.EID_SMART_CARD);
            readCardInfoCmd.setCommand(
                    (byte)0x00, (byte)0xB0, offsetHigh, offsetLow,
                    a0Data);

            cmd = readCardInfoCmd.toBytes();
            // sendApdu leaves recv.bytes untouched when the reply is only a status word, so it is
            // reset first to tell an empty reply apart from the previous chunk.
            recv.bytes = null;
            ulRetCode = sendApdu(cmd, recv, sw);
            if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
                bFailed = true;
                break;
            }

            sw12 = ApduUtils.toInt(sw.bytes);
            if (sw12 != 0x9000) {
                formatCosError(sw12);
                bEmptyResp = true;
                break;
            }

            if (null != recv.bytes) {
                for (int i = 0; i < recv.bytes.length; i++) {
                    data.add(recv.bytes[i]);
                }
                // Offset and remainder move by the requested length, not by the number of bytes
                // actually returned.
                offset += (currentDataLen & 0xFF);
                remain -= (currentDataLen & 0xFF);
            } else {
                // A 9000 reply with no data also counts as a failed read: lastError gets "9000"
                // and the method returns RC_04.
                formatCosError(sw12);
                bEmptyResp = true;
                break;
            }
        }

        // 底层发生不可预知错误，直接退出读卡信息
        if (bFailed) {
            // ulRetCode still holds the transport error from sendApdu, whose lastError is already
            // set.
            return ulRetCode;
        }

        // 状态字不是9000，读取失败
        if (bEmptyResp) {
            return SIMeIDResultCode.RC_04.getIndex();
        }

        // 解析SSD版本号、卡号、COS载体类型，不对其他参数进行溢出校验
        byteArrayResp = ApduUtils.toByteArray(data);

        byte[] byteArrayOfSsdVersion = new byte[2];
        // Bytes 6 and 7 of the read data are the SSD version.
        System.arraycopy(byteArrayResp, 6, byteArrayOfSsdVersion, 0, 2);

        // The two bytes, read high byte first as with the status word, become a decimal string;
        // e.g. 01 02 gives 258 and then "258".
        int nSsdVersion = ApduUtils.toInt(byteArrayOfSsdVersion);

        // 解析SSD版本号
        this.cardInfo.ssdVersion = Integer.toString(nSsdVersion, 10);

        byte[] byteArrayOfCardSn = new byte[8];
        // Bytes 8 to 15 hold the card number, converted to text by ApduUtils.toAscii.
        System.arraycopy(byteArrayResp, 8, byteArrayOfCardSn, 0, 8);

        // 解析卡号
        this.cardInfo.cardSn = ApduUtils.toAscii(byteArrayOfCardSn);

        byte[] byteArrayOfCarrierType = new byte[2];
        // Bytes 19 and 20 give the carrier type as hex text; "0007" is the value isFftCarrierType
        // looks for.
        System.arraycopy(byteArrayResp, 19, byteArrayOfCarrierType, 0, 2);

        // 解析载体类型
        this.cardInfo.carrierType = ApduUtils.bytesToHex(byteArrayOfCarrierType);

        // 将卡片信息传回
        cardInfoOut.ssdVersion = this.cardInfo.ssdVersion;
        cardInfoOut.cardSn = this.cardInfo.cardSn;
        cardInfoOut.carrierType = this.cardInfo.carrierType;
        // The applet, COS, ROM mask and platform versions come from the FCI parsed during
        // openChannel, not from this read.
        cardInfoOut.appletVersion = this.cardInfo.appletVersion;
        cardInfoOut.cosVersion = this.cardInfo.cosVersion;
        cardInfoOut.romMaskVersion = this.cardInfo.romMaskVersion;
        cardInfoOut.platformVersion = this.cardInfo.platformVersion;

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * @return long 如果调用成功，则返回 0；如果不成功则返回错误码
     * @param cmd       【输入】 向SIMeID发送的命令
     * @param recv      【输出】 命令执行成功时，获得的响应数据
     * @param sw Sw12   【输出】 命令执行成功时，获得的SW12
     * @brief 向SIMeID发送命令
     */
    public long sendApdu(byte[] cmd, ResponseBuffer recv, ResponseBuffer sw) {
        // 检查是否存在已打开的SIMeID通道
        if (!this.isChannelOpen()) {
            // Every send needs a selected channel; a list-only openChannel does not provide one.
            long nRet = SIMeIDResultCode.RC_08.getIndex();
            describeError(nRet);
            return nRet;
        }

        if ((null == cmd) || (0 == cmd.length) || (null == recv) || (null == sw)) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        // swBytes is reused by every call and sw.bytes is pointed at it, so an SW array a caller
        // kept from an earlier call is zeroed and overwritten here.
        Arrays.fill(recvBuffer, (byte) 0x00);
        Arrays.fill(swBytes, (byte) 0x00);

        try {
            Logger.info("----------------------------");
            Logger.info("sendApdu - cmd = \"" + ApduUtils.bytesToHex(cmd) + "\"");
            byte[] byteArrayResp = transmitApdu(cmd);
            // A null reply means transmitApdu failed; its RC_08 text is replaced by RC_03 with
            // "resp = null". A reply shorter than the two status bytes is also RC_03.
            if (null == byteArrayResp) {
                long nRet = SIMeIDResultCode.RC_03.getIndex();
                recordError(nRet, "resp = null");
                return nRet;
            }
            if (2 > byteArrayResp.length) {
                long nRet = SIMeIDResultCode.RC_03.getIndex();
                recordError(nRet, "resp少于2个字节");
                return nRet;
            }

            // 获取SW12
            swBytes[0] = byteArrayResp[byteArrayResp.length - 2];
            // The last two bytes are the status word: for a reply 01 02 90 00, sw holds 90 00 and
            // recv holds 01 02.
            swBytes[1] = byteArrayResp[byteArrayResp.length - 1];
            sw.bytes = swBytes;
            Logger.info("sendApdu - sw = \"" + ApduUtils.bytesToHex(sw.bytes) + "\"");

            // 如果响应长度大于2，则取SW12前面的返回数据
            if (2 < byteArrayResp.length) {
                // recv.bytes is set only when data precedes the status word; otherwise it keeps
                // whatever the caller left in it.
                recv.bytes = Arrays.copyOf(byteArrayResp, byteArrayResp.length - 2);
                Logger.info("sendApdu - recv = \"" + ApduUtils.bytesToHex(recv.bytes) + "\"");
            }
            Logger.info("----------------------------");
        } catch (Exception ex) {
            // 获取异常信息记录到日志
            Logger.info("sendApdu - 向SIMeID透传异常: " + ex.toString());
            // Exceptions thrown while sending or slicing, including those from the SDK, become
            // RC_02 with the exception text.
            long nRet = SIMeIDResultCode.RC_02.getIndex();
            recordError(nRet, ex.toString());
            return nRet;
        }

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * @return long 如果调用成功，则返回 0；如果不成功则返回错误码
     * @param cmd       【输入】 向SIMeID发送的命令
     * @param simpleResp【输出】 命令执行成功时，获得的简单响应数据
     * @brief 向SIMeID发送命令
     */
    public long sendApduSimple(byte[] cmd, StringResult simpleResp) {
        // 检查是否存在已打开的SIMeID通道
        if (!this.isChannelOpen()) {
            // Uses the same checks and transport as sendApdu, but returns the whole reply, status
            // word included, as one hex string and leaves the shared SW buffer untouched.
            long nRet = SIMeIDResultCode.RC_08.getIndex();
            describeError(nRet);
            return nRet;
        }

        if ((null == cmd) || (0 == cmd.length) || (null == simpleResp)) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        try {
            Logger.info("----------------------------");
            Logger.info("sendApdu - cmd = \"" + ApduUtils.bytesToHex(cmd) + "\"");
            byte[] byteArrayResp = transmitApdu(cmd);
            if (null == byteArrayResp) {
                long nRet = SIMeIDResultCode.RC_03.getIndex();
                recordError(nRet, "resp = null");
                return nRet;
            }
            if (2 > byteArrayResp.length) {
                long nRet = SIMeIDResultCode.RC_03.getIndex();
                recordError(nRet, "resp少于2个字节");
                return nRet;
            }

            // 返回完整响应（含SW12）
            simpleResp.data = ApduUtils.bytesToHex(byteArrayResp);

            Logger.info("sendApdu - resp = \"" + simpleResp.data + "\"");
            Logger.info("----------------------------");
        } catch (Exception ex) {
            // 获取异常信息记录到日志
            Logger.info("sendApdu - 向卡片透传异常: " + ex.toString());
            long nRet = SIMeIDResultCode.RC_02.getIndex();
            recordError(nRet, ex.toString());
            return nRet;
        }

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * @return long 如果调用成功，则返回 0；如果不成功则返回错误码
     * @param cmd       【输入】 向SIMeID发送的命令
     * @param recv      【输出】 命令执行成功时，获得的响应数据
     * @brief 向SIMeID发送命令，并轮询获取应答
     */
    @Override
    public long sendApduAndGetResponse(byte[] cmd, StringResult recv) {
        // Sends one command, then keeps sending the fetch command (00 CF 00 00 lc) until a status
        // word ends the exchange. getCardInfo runs first to get the carrier type. For "0007" the
        // card reports progress through 9501, 61XX, 9000 chunks and 9502, and the answer is the
        // concatenation of the 9000 chunks. For other carriers, 9501 and 9502 mean wait, and the
        // first 9000 with data is the answer. The calling thread is blocked through the one- or
        // three-second sleeps.
        if ((null == cmd) || (0 == cmd.length) || (null == recv)) {
            long nRet = SIMeIDResultCode.RC_01.getIndex();
            describeError(nRet);
            return nRet;
        }

        // A local CardInfo used only to learn the carrier type; it shadows the field, and
        // getCardInfo fills both.
        CardInfo cardInfo = new CardInfo();

        // This also enforces an open channel, returning RC_08 through getCardInfo when none is
        // selected. Card reads happen only while the cache is not yet valid.
        long ulRetCode = getCardInfo(cardInfo);
        if (SIMeIDResultCode.RC_00.getIndex() != ulRetCode) {
            return ulRetCode;
        }

        String strCarrierType = cardInfo.carrierType;
        Logger.info("sendApduAndGetResponse - carrierType = \"" + cardInfo.carrierType + "\"");

        ResponseBuffer recvApdu = new ResponseBuffer();
        ResponseBuffer swApdu = new ResponseBuffer();
        Logger.info("sendApduAndGetResponse - cmd = \"" + ApduUtils.bytesToHex(cmd) + "\"");
        // 立即执行发来的第一条指令
        ulRetCode = this.sendApdu(cmd, recvApdu, swApdu);
        // Only the first command's status word is used; any data in its reply is not returned.
        if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
            return ulRetCode;
        }

        // For the "0007" carrier, a 9503 status on the first command ends the call at once with
        // RC_09. Every other case, including 9503 for other carriers, goes on to the polling
        // below.
        ulRetCode = ApduUtils.toInt(swApdu.bytes);
        Logger.info("sendApduAndGetResponse - ulRetCode = " + Long.toHexString(ulRetCode));
        // 第一条指令就包含 9503 结果
        if (isFftCarrierType(strCarrierType) && (ulRetCode == 0x9503)) {
            formatCosError(ulRetCode);
            return SIMeIDResultCode.RC_09.getIndex();
        }

        // 自动发送 CF 需要携带的参数
        byte fetch_lc = 0;
        // Collects the hex text of each 9000 chunk for the "0007" carrier; it is read only when
        // 9502 arrives.
        StringBuilder strBufferManager = new StringBuilder();
        strBufferManager.delete(0, strBufferManager.length());
        // The loop ends on a transport error, an interrupt or a status word that breaks out. 9501,
        // 61XX and, for the "0007" carrier, 9000 all send another fetch after a pause.
        while (true) {
            // 构造 CF 指令，注意内容指示的 LC
            Apdu ceCmd = buildFetchApdu(fetch_lc);

            // 向卡获取结果
            ResponseBuffer respApdu = new ResponseBuffer();
            ResponseBuffer swRespApdu = new ResponseBuffer();
            // A transport failure breaks out of the loop with the code from sendApdu and lastError
            // already set.
            ulRetCode = this.sendApdu(ceCmd.toBytes(), respApdu, swRespApdu);

            // 处理错误返回
            if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
                Logger.info("sendApduAndGetResponse - ret = " + ulRetCode);
                break;
            }

            // 获取结果，注意可能是分块的
            ulRetCode = ApduUtils.toInt(swRespApdu.bytes);
            Logger.info("sendApduAndGetResponse - ulRetCode = " + Long.toHexString(ulRetCode));
            // FFT 载体：按状态字轮询
            if (isFftCarrierType(strCarrierType)) {
                // 9501：卡片还没有回应，暂停一秒后继续轮询
                if (ulRetCode == 0x9501) {
                    Logger.info("sendApduAndGetResponse - FOUND 9501!");
                    Logger.info("sendApduAndGetResponse - STK start to dealwith and polling again!");
                    try {
                        // An interrupt is logged and ends the polling with an error.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        Logger.info(e.toString());
                        // Restoring the interrupt flag lets the caller see the interrupt; the loop
                        // then ends with RC_02.
                        Thread.currentThread().interrupt();
                        ulRetCode = SIMeIDResultCode.RC_02.getIndex();
                        recordError(ulRetCode, e.toString());
                        break;
                    }
                    continue;
                }

                // 61XX：卡片有数据返回，下一条CF指令使用新的 LC
                if ((ulRetCode & 0xFF00) == 0x6100) {
                    Logger.info("sendApduAndGetResponse - FOUND 61XX and ulRetCode = " + Long.toHexString(ulRetCode));
                    // The low byte of the status becomes the next fetch length, e.g. 6110 gives lc
                    // 0x10 = 16. It stays in use for every later fetch until another 61XX changes
                    // it.
                    fetch_lc = (byte) (ulRetCode & 0x00FF);
                    Logger.info("sendApduAndGetResponse - LC updated! and LC = " + fetch_lc);
                    Logger.info("sendApduAndGetResponse - STK data comes and polling again!");
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        Logger.info(e.toString());
                        Thread.currentThread().interrupt();
                        ulRetCode = SIMeIDResultCode.RC_02.getIndex();
                        recordError(ulRetCode, e.toString());
                        break;
                    }
                    continue;
                }

                if (ulRetCode == 0x9000) {
                    // 9000：拼接本次返回的部分数据
                    String strCurrentPartData = ApduUtils.bytesToHex(respApdu.bytes);
                    Logger.info("sendApduAndGetResponse - resp [part data] = \"" + strCurrentPartData + "\"");
                    strBufferManager.append(strCurrentPartData);
                    try {
                        // Each chunk is followed by a one-second pause before the next fetch, so
                        // an answer split into n chunks takes at least n seconds.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        Logger.info(e.toString());
                        Thread.currentThread().interrupt();
                        ulRetCode = SIMeIDResultCode.RC_02.getIndex();
                        recordError(ulRetCode, e.toString());
                        break;
                    }
                    continue;
                }

                if (ulRetCode == 0x9502) {
                    Logger.info("sendApduAndGetResponse - FOUND 9502!");
                    // 9502：轮询结束，返回拼接的完整结果
                    Logger.info("sendApduAndGetResponse - polling completed");
                    recv.data = strBufferManager.toString();
                    Logger.info("sendApduAndGetResponse - resp = \"" + recv.data + "\"");
                    // A 9502 with nothing collected gives RC_0A, with lastError set to "9502".
                    if ((null == recv.data) || recv.data.equals("")) {
                        formatCosError(ulRetCode);
                        ulRetCode = SIMeIDResultCode.RC_0A.getIndex();
                        break;
                    }

                    ulRetCode = SIMeIDResultCode.RC_00.getIndex();
                    break;
                }

                // 异常结果
                formatCosError(ulRetCode);
                // Any other status, including 9503 during polling, records its hex text and
                // returns RC_04.
                ulRetCode = SIMeIDResultCode.RC_04.getIndex();
                break;

            } else {
                // Other carriers wait three seconds on both 9501 and 9502 and fetch again. 61XX
                // gets no special handling here and ends the loop with RC_04, and lc stays 0.
                if ((ulRetCode == 0x9501) || (ulRetCode == 0x9502)) {
                    // 卡片还没有回应，暂停后继续轮询
                    Logger.info("sendApduAndGetResponse - STK handling and will polling again!");
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        Logger.info(e.toString());
                        Thread.currentThread().interrupt();
                        ulRetCode = SIMeIDResultCode.RC_02.getIndex();
                        recordError(ulRetCode, e.toString());
                        break;
                    }
                    continue;
                }
                // 9000：取回响应数据
                if (ulRetCode == 0x9000) {
                    // A 9000 reply whose data is null gives RC_0A, with lastError set to "9000".
                    if ((null == respApdu.bytes) || respApdu.bytes.equals("")) {
                        formatCosError(ulRetCode);
                        ulRetCode = SIMeIDResultCode.RC_0A.getIndex();
                        break;
                    }
                    // STK 已获取全部数据，返回完整结果
                    recv.data = ApduUtils.bytesToHex(respApdu.bytes);
                    // For these carriers the first 9000 with data is the whole answer; nothing is
                    // concatenated.
                    Logger.info("sendApduAndGetResponse - recv = \"" + recv.data + "\"");
                    ulRetCode = SIMeIDResultCode.RC_00.getIndex();
                    break;
                }

                // 异常结果
                formatCosError(ulRetCode);
                ulRetCode = SIMeIDResultCode.RC_04.getIndex();
                break;
            }
        }

        // Every break that is not a success leaves an error code here; RC_00 is set only by the
        // two completion paths.
        if (ulRetCode != SIMeIDResultCode.RC_00.getIndex()) {
            return ulRetCode;
        }

        // 所有步骤成功时，将错误信息清空
        this.lastError = "";
        return SIMeIDResultCode.RC_00.getIndex();
    }

    /**
     * @return none
     * @brief 关闭与本体应用的逻辑通道
     */
    @Override
    public void closeSession() {
        // The SDK channel is closed and released only if openChannel ever fetched the SDK
        // instance. The local state is reset either way, so the next openChannel selects again and
        // the next getCardInfo reads the card again.
        if (null != this.fftApi) {
            Logger.info("FFT.closeChannel BEGIN");
            this.fftApi.closeChannel();
            Logger.info("FFT.closeChannel END");
            Logger.info("FFT.releaseChannel BEGIN");
            this.fftApi.releaseChannel();
            Logger.info("FFT.releaseChannel END");
        }

        // 关闭通道之后，将所有环境重置
        this.curChannelType = null;

        // This list may be the same object a caller received from openChannel, so that caller's
        // list is emptied too.
        if (null !=this.openChannels) {
            this.openChannels.clear();
        }

        if (null != this.cardInfo) {
            this.cardInfo.clear();
        }

        return;
    }

    /**
     * @return the lastError，本方法最近一次调用的错误信息
     */
    @Override
    public String getLastError() {
        // Holds the text recorded by the latest call on this instance; most calls leave it empty
        // on success.
        return lastError;
    }
}
