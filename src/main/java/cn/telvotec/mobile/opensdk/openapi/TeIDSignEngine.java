/*
 * Builds eID carrier-information packets and signed-result packets for one of five channels: SMS,
 * NFC, the eSE adapter, or the SIM manager over OMA or UICC. All callers share one engine
 * instance. eID_GetInfo validates the request through checkReqParams, selects or probes a channel
 * and records it in chatType. eID_ParseSignRequiringData and the string overload of
 * eID_PerformSign read chatType, so eID_GetInfo has to succeed before them. Each public step
 * returns a TeIDResultCode index and writes a readable message into lastError through
 * buildLastError; successful steps clear it with setLastError.
 */
package cn.telvotec.mobile.opensdk.openapi;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.channel.ChannelReleaser;
import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.eseid.TeSEeIDState;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDAdapter;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDInfo;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDSignResult;
import cn.telvotec.mobile.opensdk.core.packet.PacketBuilder;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDManager;
import cn.telvotec.mobile.opensdk.core.simeid.SIMeIDResultCode;
import cn.telvotec.mobile.opensdk.defines.IdCarrierInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.req.ReqParams;
import cn.telvotec.mobile.opensdk.openapi.req.TeIDChannelSelectPolicy;
import cn.telvotec.mobile.opensdk.openapi.req.TeIDSignResult;
import cn.telvotec.mobile.opensdk.openapi.resp.SignRequiringData;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDChannelList;
import cn.telvotec.mobile.opensdk.openapi.resp.TeIDResultCode;

import java.util.ArrayList;

import org.simeid.sdk.defines.SIMeIDChannelSelectPolicy;

/**
 * eID签名引擎
 */
public class TeIDSignEngine
{
    /**
     * TeIDSignEngine类对象的全局唯一实例
     */
    private static volatile TeIDSignEngine oneInstance = null;

    /**
     * 版本号
     */
    public static final String VERSION = "v3.1.14.5";

    /**
     * 类名
     */
    private static final String TAG = "cn.telvotec.mobile.opensdk.openapi.TeIDSignEngine";

    /**
     * 本地日志前缀名
     */
    private static final String LOG_TAG = "eID-Sign-Engine";

    /**
     * Android系统上下文
     */
    private Context context = null;

    /**
     * eID通道选择策略.
     */
    private TeIDChannelSelectPolicy eIDChannelSelectPolicy = TeIDChannelSelectPolicy.CH_NONE;

    /**
     * 对话类型（1：NFC，2：短信，3：OMA，4：eSE，5：UICC，0xFF：未设置）
     */
    private int chatType = 0xFF;

    /**
     * 手机号码
     */
    private String strMobileNo = "";

    /**
     * 服务ID
     */
    private String serviceId = "";

    /**
     * 是否立即开通并激活数字证书的标记
     */
    private boolean createNow = false;

    /**
     * 支持eSE的eID适配器
     */
    private ESEeIDAdapter eSEeIDAdapter = null;

    /**
     * 关联ID
     */
    private String strRelationId = "";

    /**
     * 最近一次调用的错误信息
     */
    private String lastError = "";

    /**
     * eSE eID是否正常工作的标记
     */
    private boolean eSEeIDOK = false;

    /**
     * 私有构造函数，用于初始化各个成员变量
     */
    private TeIDSignEngine()
    {
        // 默认开启日志功能
        Logger.setEnabled(true, LOG_TAG);

        // 初始化各个成员变量
        eIDChannelSelectPolicy = TeIDChannelSelectPolicy.CH_NONE;
        // 0xFF is the "no channel chosen yet" marker. eID_PerformSign(String, ...) answers RC_05
        // and eID_GetUsedChannel answers null while it remains. No code here puts 0xFF back, so
        // after one successful eID_GetInfo the last chosen channel stays in force for the life of
        // the singleton.
        chatType = 0xFF;
        strMobileNo = "";
        serviceId = "";
        createNow = false;
        eSEeIDAdapter = null;
        strRelationId = "";
        lastError = "";
        eSEeIDOK = false;
    }

    /**
     * 私有构造函数，用于初始化各个成员变量
     * 
     * @param ctx Android系统上下文
     */
    private TeIDSignEngine(Context ctx)
    {
        // The no-argument constructor runs first, so logging is enabled and every field is reset
        // before the context is stored. The eSE adapter is then created with that same context.
        // Because it is always an ESEeIDAdapterImpl, the casts to that class in checkReqParams and
        // eID_GetInfo hold.
        this();

        // 保存上下文
        this.context = ctx;

        // 实例化支持eSE的eID适配器对象
        this.eSEeIDAdapter = new ESEeIDAdapterImpl(ctx);
    }

    /**
     * 构造最后一个错误信息
     * 
     * @param code 结果码Index
     * @return 结果码描述字符串用于显示
     */
    private String buildLastError(long code)
    {
        // Both shorter overloads pass empty strings down to the three-argument form, so the
        // message becomes the bare result-code meaning with no parenthesised detail.
        String strLastError = buildLastError(code, "");
        return strLastError;
    }

    /**
     * 构造最后一个错误信息
     * 
     * @param code 结果码Index
     * @param innerLastError 内部最后一个错误信息
     * @return 结果码描述字符串用于显示
     */
    private String buildLastError(long code, String innerLastError)
    {
        String strLastError = buildLastError(code, innerLastError, "");
        return strLastError;
    }

    /**
     * 构造最后一个错误信息
     * 
     * @param code 结果码Index
     * @param innerLastError 内部最后一个错误信息
     * @param strExtended 扩展信息
     * @return 结果码描述字符串用于显示
     */
    private String buildLastError(long code, String innerLastError, String strExtended)
    {
        // The message starts from the code's meaning. A non-empty inner error is appended in
        // parentheses, and a non-empty extended label is placed before it with "->". For example,
        // code RC_02 with inner "no card" and label "eSE" gives the RC_02 meaning followed by
        // "(eSE->no card)". With an empty inner error the label is dropped as well.
        String strLastError = TeIDResultCode.getEnum(code).getMeaning();
        if (false == TextUtils.isEmpty(innerLastError))
        {
            if (TextUtils.isEmpty(strExtended))
            {
                strLastError += "(";
            }
            else
            {
                strLastError += ("(" + strExtended + "->");
            }
            strLastError += (innerLastError + ")");
        }
        // The composed text replaces lastError, so only the most recent failure or clear is kept;
        // eID_GetLastError returns exactly this field.
        lastError = strLastError;
        return lastError;
    }

    /**
     * 检查请求参数
     * 
     * @param params 请求参数
     * @return 结果码Index
     */
    private long checkReqParams(ReqParams params)
    {
        // The do/while(false) block lets each check break out at the first failure and leave that
        // failure's code in retValue. The checks also copy request values into engine fields as
        // they go, so a rejected request can still have changed the policy, mobile number,
        // createNow or serviceId fields.
        long retValue = TeIDResultCode.RC_00.getIndex();
        do
        {
            // 参数params为空
            if (null == params)
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数params为空");
                break;
            }

            // eID通道选择策略
            eIDChannelSelectPolicy = params.geteIDChannelSelectPolicy();
            Logger.log("checkReqParams - eIDChannelSelectPolicy = " + eIDChannelSelectPolicy);
            // The policy is stored before it is tested, so a request with CH_NONE still overwrites
            // eIDChannelSelectPolicy before RC_01 is returned.
            if (TeIDChannelSelectPolicy.CH_NONE == eIDChannelSelectPolicy)
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数params的eID通道选择策略无效");
                break;
            }

            // 短信通道选择时，手机号码
            if (TeIDChannelSelectPolicy.CH_SMS == eIDChannelSelectPolicy)
            {
                // The mobile number is read only under the SMS policy. Under any other policy
                // strMobileNo keeps whatever an earlier SMS request left in it.
                strMobileNo = params.getMobileNo();
                Logger.log("checkReqParams - mobileNo = " + strMobileNo);
                if (false == PacketBuilder.isValidMobileNo(strMobileNo))
                {
                    retValue = TeIDResultCode.RC_01.getIndex();
                    buildLastError(retValue, "参数params的手机号无效");
                    break;
                }
            }

            // 是否立即开通并激活数字证书的标记
            createNow = params.isCreateNow();
            Logger.log("checkReqParams - createNow = " + createNow);

            // 服务ID
            serviceId = params.getServiceId();
            Logger.log("checkReqParams - serviceId = " + serviceId);
            // A serviceId is mandatory only for the eSE policy, where it is pushed into the
            // adapter right away. The AUTO policy pushes it later in eID_GetInfo, and only if it
            // is non-empty.
            if (TeIDChannelSelectPolicy.CH_ESE == eIDChannelSelectPolicy)
            {
                if (false == ApduUtils.isNotEmpty(serviceId))
                {
                    retValue = TeIDResultCode.RC_01.getIndex();
                    buildLastError(retValue, "参数params的服务Id（serviceId）无效");
                    break;
                }

                ((ESEeIDAdapterImpl)eSEeIDAdapter).setServiceId(serviceId);
            }
        } while (false);
        return retValue;
    }

    /**
     * 查询eSE的eID服务状态
     * 
     * @return eSE的eID服务状态，true表示可用、false表示不可用
     */
    private boolean eID_ESEAvailable()
    {
        boolean eIDAvailable = false;
        do
        {
            Logger.log("eID_ESEAvailable - eSEeIDAdapter.eIDAvailable BEGIN");
            // Only TEID_EID_AND_EID_DIGID counts as available. Every other state, including
            // cancellation, is reported as unavailable.
            long state = eSEeIDAdapter.getEidState();
            Logger.log("eID_ESEAvailable - eSEeIDAdapter.eIDAvailable END");
            if (TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue() != state)
            {
                Logger.log("eID_ESEAvailable：" + eSEeIDAdapter.getErrorMessage());
                // The adapter's own message is wrapped as RC_07 labelled "eSE".
                // eID_ChannelAvailable later clears this text, so it is visible only to a caller
                // that reads it before then.
                buildLastError(TeIDResultCode.RC_07.getIndex(), eSEeIDAdapter.getErrorMessage(), "eSE");
                break;
            }
            eIDAvailable = true;
        } while (false);
        return eIDAvailable;
    }

    /**
     * 开启/关闭本地日志
     * 
     * @param enabled true：开启本地日志，false：关闭本地日志
     */
    public static void eID_EnableLog(boolean enabled)
    {
        // This is static and toggles the shared Logger, so it works before eID_GetInstance and
        // affects logging from every instance path.
        Logger.setEnabled(enabled, LOG_TAG);
    }

    /**
     * 获取特定的eID签名引擎实例对象
     * 
     * @param ctx Android系统上下文
     * @return 特定的eID签名引擎实例对象
     */
    public static TeIDSignEngine eID_GetInstance(Context ctx)
    {
        // 双重校验机制（Double-Check Mechanism）实现单例模式
        if (null == oneInstance)
        {
            // Double-checked locking: the volatile field makes a fully constructed instance
            // visible to other threads, and the second null test inside the lock stops two racing
            // threads from both constructing. Only the first caller's context is kept; ctx passed
            // on later calls is ignored.
            synchronized (TeIDSignEngine.class)
            {
                if (null == oneInstance)
                {
                    oneInstance = new TeIDSignEngine(ctx);
                }
            }
        }
        return oneInstance;
    }

    /**
     * 获取SDK版本号
     * 
     * @return SDK版本号
     */
    public static String eID_GetVersion()
    {
        return VERSION;
    }

    /**
     * 查询NFC服务是否可用
     * 
     * @return NFC服务是否可用
     */
    private boolean eID_NFCAvailable()
    {
        boolean blnAvailable = false;

        // Only the presence of an NFC adapter is tested; an adapter that exists but is switched
        // off still counts as available.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this.context);
        if (null == adapter)
        {
            blnAvailable = false;
        }
        else
        {
            blnAvailable = true;
        }

        return blnAvailable;
    }

    /**
     * 制做获取NFC通道下eID载体信息的报文包
     * 
     * @return eID载体信息信息报文包
     */
    private String prepareNfcPacket()
    {
        // 创建报文包构造器
        PacketBuilder pb = new PacketBuilder();

        // 开始构造
        pb.start().type(1);

        // 构造完成
        String packet = pb.build();

        // An NFC carrier packet is type 1 with no payload and needs no hardware access, so this
        // cannot fail.
        return packet;
    }

    /**
     * 制做获取OMA通道或UICC通道下eID载体信息的报文包
     * 
     * @param eIDSignPacket eID报文信息返回值
     * @param chType 通道
     * @return 返回值
     */
    private long prepareOmaPacket(StringResult eIDSignPacket, String chType)
    {
        long retValue = TeIDResultCode.RC_00.getIndex();

        // 实例化SIM卡eID管理器
        SIMeIDManager simEidMag = SIMeIDManager.getInstance(this.context);

        // Both OMA and UICC read the carrier identity through readOmaIdentity. chType only labels
        // the error text and does not change what is read.
        IdCarrierInfo idcarrier = new IdCarrierInfo();
        long rc = simEidMag.readOmaIdentity(idcarrier);
        if (SIMeIDResultCode.RC_00.getIndex() != rc)
        {
            String strLastError = simEidMag.getErrorMessage();
            Logger.log("读取eID载体自定义标识失败：" + strLastError);
            // Any read failure is reported as RC_02, with the SIM manager's message and the
            // channel label as inner detail.
            retValue = TeIDResultCode.RC_02.getIndex();
            buildLastError(retValue, strLastError, chType);
        }
        else
        {
            // 读取SIM卡eID载体自定义标识（BASE64编码）
            String uicc_idcarrier_base64 = idcarrier.data;
            // The identity arrives as Base64 and is decoded to bytes before packing. The packet is
            // type 3 whether the caller asked for OMA or UICC.
            Logger.log("prepareOmaPacket - idcarrier base64 = \"" + uicc_idcarrier_base64 + "\"");

            // 将BASE64编码的eID载体自定义标识转化成字节数组
            byte[] uicc_idcarrier_bytes = ApduUtils.decodeBase64(uicc_idcarrier_base64);

            // 创建报文包构造器
            PacketBuilder pb = new PacketBuilder();

            // 开始构造
            pb.start().type(3).bytes(uicc_idcarrier_bytes);

            // 构造完成
            eIDSignPacket.data = pb.build();

            // 清除最后一个错误信息
            setLastError("");
        }

        return retValue;
    }

    /**
     * 制作获取短信通道下eID载体信息的报文包
     * 
     * @param mobileNo 手机号码
     * @return eID载体信息信息报文包
     */
    private String prepareSmsPacket(String mobileNo)
    {
        // An SMS carrier packet is type 2 carrying the mobile number as text. It touches no
        // hardware, and the number is assumed to be validated already by checkReqParams.
        Logger.log("prepareSmsPacket - mobileNo = \"" + mobileNo + "\"");

        // 创建报文包构造器
        PacketBuilder pb = new PacketBuilder();

        // 开始构造
        pb.start().type(2).text(mobileNo);

        // 构造完成
        String packet = pb.build();

        return packet;
    }

    /**
     * 获取eSE下eID载体信息
     * 
     * @param eIDSignPacket eID报文信息返回值
     * @return 返回值
     */
    private long prepareeSEPacket(StringResult eIDSignPacket)
    {
        long retValue = TeIDResultCode.RC_00.getIndex();

        ESEeIDInfo idcarrier = new ESEeIDInfo();
        Logger.log("prepareeSEPacket - eSEeIDAdapter.geteIDInfo BEGIN");
        // The adapter's code is compared with the RC_00 index. On failure the raw code is appended
        // to the adapter message, e.g. message "busy" with code 5 becomes inner text "busy(5)"
        // under RC_02 labelled "eSE".
        long rc = eSEeIDAdapter.getEidInfo(idcarrier);
        Logger.log("prepareeSEPacket - eSEeIDAdapter.geteIDInfo END");
        if (TeIDResultCode.RC_00.getIndex() != rc)
        {
            String strInnerLastError = eSEeIDAdapter.getErrorMessage() + "(" + rc + ")";
            retValue = TeIDResultCode.RC_02.getIndex();
            buildLastError(retValue, strInnerLastError, "eSE");
        }
        else
        {
            // 读取eID载体自定义标识（BASE64编码）
            String idcarrier_base64 = idcarrier.data;
            // Same decode-and-pack steps as the SIM path, but tagged as packet type 4 so the eSE
            // origin is carried in the packet.
            Logger.log("idcarrier base64 = \"" + idcarrier_base64 + "\"");

            // 将BASE64编码的eID载体自定义标识转化成字节数组
            byte[] uicc_idcarrier_bytes = ApduUtils.decodeBase64(idcarrier_base64);

            // 创建报文包构造器
            PacketBuilder pb = new PacketBuilder();

            // 开始构造
            pb.start().type(4).bytes(uicc_idcarrier_bytes);

            // 构造完成
            eIDSignPacket.data = pb.build();

            // 清除最后一个错误信息
            setLastError("");
        }

        return retValue;
    }

    /**
     * 设置最后一个错误信息
     * 
     * @param error 错误信息
     */
    private void setLastError(String error)
    {
        // Used with an empty string on success paths so that eID_GetLastError does not report a
        // failure from an earlier step.
        lastError = error;
    }

    /**
     * 获取支持的eID通道列表
     * 
     * @param channelList eID通道列表输出值
     * @return 返回值
     */
    public boolean eID_ChannelAvailable(TeIDChannelList channelList)
    {
        // The result is false only for a null list; probe failures just leave channels out.
        boolean ok = true;

        // 参数校验
        if (null == channelList)
        {
            ok = false;
            buildLastError(TeIDResultCode.RC_01.getIndex());
            return ok;
        }

        // An existing list is emptied and reused rather than replaced, so the caller's list object
        // is always the one filled.
        if (null == channelList.channels)
        {
            channelList.channels = new ArrayList<TeIDChannel>();
        }
        else
        {
            channelList.channels.clear();
        }

        // 短信
        channelList.channels.add(TeIDChannel.CH_SMS);

        // eSE eID
        if (eID_ESEAvailable())
        {
            // eSE is listed only when the adapter reports the fully ready state; eID_ESEAvailable
            // may set an error message, which is cleared at the end of this method.
            channelList.channels.add(TeIDChannel.CH_ESE);
        }

        // OMA or UICC
        SIMeIDManager simEidMag = SIMeIDManager.getInstance(this.context);
        TeIDChannelList simChannelList = new TeIDChannelList();
        // The SIM manager is asked with a null policy. Only OMA and UICC entries are copied from
        // its answer, and a non-RC_00 result is ignored, leaving those channels out.
        long rc = simEidMag.queryChannels(null, simChannelList);
        if (SIMeIDResultCode.RC_00.getIndex() == rc)
        {
            for (TeIDChannel channel : simChannelList.channels)
            {
                if (channel == TeIDChannel.CH_OMA)
                {
                    channelList.channels.add(TeIDChannel.CH_OMA);
                }
                if (channel == TeIDChannel.CH_UICC)
                {
                    channelList.channels.add(TeIDChannel.CH_UICC);
                }
            }
        }

        // NFC
        if (eID_NFCAvailable())
        {
            // Resulting order: SMS always first, then eSE, then OMA and/or UICC in the SIM
            // manager's order, then NFC.
            channelList.channels.add(TeIDChannel.CH_NFC);
        }

        // 释放SIMeIDManager对象
        ChannelReleaser.release(simEidMag);

        // 清除最后一个错误信息
        setLastError("");

        // Any message left by the eSE probe is wiped here, so a successful call leaves lastError
        // empty.
        return ok;
    }

    /**
     * 获取eID信息
     * 
     * @param params 请求参数
     * @param eIDSignPacket eID载体信息报文包返回值（BASE64编码）
     * @return 结果码Index
     */
    public long eID_GetInfo(ReqParams params, StringResult eIDSignPacket)
    {
        // 检查请求参数
        long retValue = checkReqParams(params);
        // checkReqParams has already copied the policy, number, flag and serviceId into fields, so
        // the branches below read those fields rather than params.
        if (TeIDResultCode.RC_00.getIndex() != retValue)
        {
            return retValue;
        }

        // 参数eIDSignPacket为空
        if (null == eIDSignPacket)
        {
            // This null check runs only after checkReqParams, so a null result holder is rejected
            // only after the engine fields have already been updated.
            retValue = TeIDResultCode.RC_01.getIndex();
            buildLastError(retValue, "参数result为空");
            return retValue;
        }

        // 实例化SIM卡eID管理器
        SIMeIDManager simEidMag = SIMeIDManager.getInstance(this.context);

        // 自动检测策略
        if (TeIDChannelSelectPolicy.CH_AUTO == eIDChannelSelectPolicy)
        {
            // AUTO first tries eSE inside a do/while(false). Any break skips straight to the SIM
            // fallback below, and only a successful eSE packet returns from inside the block.
            do
            {
                if (false == ChannelReleaser.isSupported())
                {
                    break;
                }
                // Without a serviceId the eSE attempt is skipped silently instead of failing; the
                // SIM channels are still tried.
                if (false == ApduUtils.isNotEmpty(serviceId))
                {
                    break;
                }
                ((ESEeIDAdapterImpl)eSEeIDAdapter).setServiceId(serviceId);

                // （一）先查询eSE eID状态
                Logger.log("eSEeIDAdapter.eIDAvailable BEGIN");
                long state = eSEeIDAdapter.getEidState();
                Logger.log("eSEeIDAdapter.eIDAvailable END");
                // In the ready state a packet is built at once. If that fails, state still equals
                // the ready value, so the NOT_AVAILABLE test below does not match and control
                // reaches the SIM fallback.
                if (TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue() == state)
                {
                    // 从eSE获取eID载体信息信息报文包（BASE64编码）
                    long rc = prepareeSEPacket(eIDSignPacket);
                    if (TeIDResultCode.RC_00.getIndex() == rc)
                    {
                        chatType = 4;
                        // 清除最后一个错误信息
                        setLastError("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                }

                // （二）再立即开通并激活eSE的eID数字证书
                if (TeSEeIDState.TEID_NOT_AVAILABLE.getValue() == state)
                {
                    // Without createNow an unprovisioned eSE is not created, and AUTO moves on to
                    // the SIM channels.
                    if (false == createNow)
                    {
                        break;
                    }

                    // 立即开通并激活eSE的eID数字证书
                    Logger.log("eSEeIDAdapter.createeID BEGIN");
                    long state1 = eSEeIDAdapter.createEid();
                    Logger.log("eSEeIDAdapter.createeID END");
                    // Only TEID_SUCCESS leads to reading the new eID. A failed creation breaks to
                    // the SIM fallback. A successful creation followed by a failed read also drops
                    // out of the block to the same fallback.
                    if (TeSEeIDState.TEID_SUCCESS.getValue() == state1)
                    {
                        // 从eSE获取eID载体信息信息报文包（BASE64编码）
                        long rc = prepareeSEPacket(eIDSignPacket);
                        if (TeIDResultCode.RC_00.getIndex() == rc)
                        {
                            chatType = 4;
                            // 清除最后一个错误信息
                            setLastError("");
                            return TeIDResultCode.RC_00.getIndex();
                        }
                    }
                    else
                    {
                        break;
                    }
                }
            } while (false);

            // 查询绑定手机的通道
            TeIDChannelList channelList = new TeIDChannelList();
            // retValue now holds a SIM manager result index, compared against
            // SIMeIDResultCode.RC_00 rather than the engine's codes.
            retValue = simEidMag.queryChannels(SIMeIDChannelSelectPolicy.CH_AUTO, channelList);
            if (SIMeIDResultCode.RC_00.getIndex() == retValue)
            {
                // OMA takes priority over UICC. Because this is an else-if, when OMA is listed but
                // building its packet fails, UICC is not tried and the generic AUTO error below is
                // returned.
                if (channelList.channels.contains(TeIDChannel.CH_OMA))
                {
                    // 从OMA机制下获取eID载体信息信息报文包（BASE64编码）
                    retValue = prepareOmaPacket(eIDSignPacket, "OMA");
                    if (TeIDResultCode.RC_00.getIndex() == retValue)
                    {
                        // 释放SIMeIDManager对象
                        Logger.log("releaseChannel begin");
                        ChannelReleaser.release(simEidMag);
                        Logger.log("releaseChannel end");

                        chatType = 3;
                        // 清除最后一个错误信息
                        setLastError("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                }
                else if (channelList.channels.contains(TeIDChannel.CH_UICC))
                {
                    // 从UICC机制下获取eID载体信息信息报文包（BASE64编码）
                    retValue = prepareOmaPacket(eIDSignPacket, "UICC");
                    if (TeIDResultCode.RC_00.getIndex() == retValue)
                    {
                        // 释放SIMeIDManager对象
                        Logger.log("releaseChannel begin");
                        ChannelReleaser.release(simEidMag);
                        Logger.log("releaseChannel end");

                        chatType = 5;
                        // 清除最后一个错误信息
                        setLastError("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                }
            }

            // 释放SIMeIDManager对象
            Logger.log("releaseChannel begin");
            // Every AUTO path that reaches here found no usable carrier. The manager is released,
            // and RC_02 replaces any detailed error from the failed attempts.
            ChannelReleaser.release(simEidMag);
            Logger.log("releaseChannel end");

            // 未能检测到OMA机制或者UICC机制下的eID载体信息
            retValue = TeIDResultCode.RC_02.getIndex();
            buildLastError(retValue, "当前设备暂不支持AUTO策略");
            return retValue;
        }
        else if (TeIDChannelSelectPolicy.CH_ESE == eIDChannelSelectPolicy)
        {
            // Unlike AUTO, the eSE policy does not need to check serviceId here because
            // checkReqParams already rejected an empty one and pushed it to the adapter.
            do
            {
                if (false == ChannelReleaser.isSupported())
                {
                    break;
                }
                // （一）先获取eSE eID数字证书的激活状态
                Logger.log("eSEeIDAdapter.eIDAvailable BEGIN");
                long state = eSEeIDAdapter.getEidState();
                Logger.log("eSEeIDAdapter.eIDAvailable END");
                // A cancelled state returns RC_04 at once, so the caller can tell a user abort
                // apart from an unavailable eSE.
                if (TeSEeIDState.TEID_USER_CANNCELED.getValue() == state)
                {
                    // 用户终止操作
                    retValue = TeIDResultCode.RC_04.getIndex();
                    String strInnerLastError = eSEeIDAdapter.getErrorMessage();
                    Logger.log(strInnerLastError);
                    buildLastError(retValue, strInnerLastError, "eSE");
                    return retValue;
                }

                if (TeSEeIDState.TEID_EID_AND_EID_DIGID.getValue() == state)
                {
                    // 从eSE获取eID载体信息报文包（BASE64编码）
                    retValue = prepareeSEPacket(eIDSignPacket);
                    if (TeIDResultCode.RC_00.getIndex() != retValue)
                    {
                        return retValue;
                    }

                    chatType = 4;
                    // 清除最后一个错误信息
                    setLastError("");
                    return TeIDResultCode.RC_00.getIndex();
                }

                // （二）再激活eSE eID数字证书
                if (TeSEeIDState.TEID_NOT_AVAILABLE.getValue() == state)
                {
                    // Without createNow an unprovisioned eSE falls through to the generic "not
                    // supported" error below instead of being created.
                    if (false == createNow)
                    {
                        break;
                    }

                    // 立即开通并激活eSE的eID数字证书
                    Logger.log("eSEeIDAdapter.createeID BEGIN");
                    long state1 = eSEeIDAdapter.createEid();
                    Logger.log("eSEeIDAdapter.createeID END");
                    // Creation results split three ways: success reads the packet, cancellation
                    // gives RC_04, and any other outcome gives RC_08 with the adapter's message.
                    if (TeSEeIDState.TEID_SUCCESS.getValue() == state1)
                    {
                        // 从eSE获取eID载体信息报文包（BASE64编码）
                        retValue = prepareeSEPacket(eIDSignPacket);
                        if (TeIDResultCode.RC_00.getIndex() != retValue)
                        {
                            return retValue;
                        }

                        chatType = 4;
                        // 清除最后一个错误信息
                        setLastError("");
                        return TeIDResultCode.RC_00.getIndex();
                    }
                    else if (TeSEeIDState.TEID_USER_CANNCELED.getValue() == state1)
                    {
                        // 用户终止操作
                        retValue = TeIDResultCode.RC_04.getIndex();
                        String strInnerLastError = eSEeIDAdapter.getErrorMessage();
                        Logger.log(strInnerLastError);
                        buildLastError(retValue, strInnerLastError, "eSE");
                        return retValue;
                    }
                    else
                    {
                        // 开通、激活eSE eID数字证书失败
                        retValue = TeIDResultCode.RC_08.getIndex();
                        String strInnerLastError = eSEeIDAdapter.getErrorMessage();
                        Logger.log(strInnerLastError);
                        buildLastError(retValue, strInnerLastError, "eSE");
                        return retValue;
                    }
                }
            } while (false);

            // eSE eID不可用
            retValue = TeIDResultCode.RC_02.getIndex();
            // Reached when channel support is missing, createNow is off, or the state is neither
            // ready, cancelled nor NOT_AVAILABLE. The adapter's message, if not empty, is appended
            // after the fixed text.
            String strInnerLastError = "当前设备暂不支持eSE eID";
            if (false == eSEeIDAdapter.getErrorMessage().equals(""))
            {
                strInnerLastError += (" ：" + eSEeIDAdapter.getErrorMessage());
            }
            Logger.log(strInnerLastError);
            buildLastError(retValue, strInnerLastError, "eSE");
            return retValue;
        }
        else if (TeIDChannelSelectPolicy.CH_OMA == eIDChannelSelectPolicy)
        {
            // 检查OMA机制是否可用
            StringResult simInnerLastError = new StringResult();
            // checkChannel fills simInnerLastError on failure. That text becomes the inner detail
            // of the RC_02 error labelled "OMA".
            if (false
                == ChannelReleaser.checkChannel(SIMeIDChannelSelectPolicy.CH_OMA, simEidMag,
                    simInnerLastError))
            {
                // 释放SIMeIDManager对象
                Logger.log("releaseChannel begin");
                ChannelReleaser.release(simEidMag);
                Logger.log("releaseChannel end");

                // 查询OMA通道结果码
                retValue = TeIDResultCode.RC_02.getIndex();
                buildLastError(retValue, simInnerLastError.data, "OMA");
                return retValue;
            }
            // 从OMA机制下获取eID载体信息信息报文包（BASE64编码）
            retValue = prepareOmaPacket(eIDSignPacket, "OMA");

            // 释放SIMeIDManager对象
            Logger.log("releaseChannel begin");
            // The manager is released whether or not the packet was built, and before the result
            // is examined.
            ChannelReleaser.release(simEidMag);
            Logger.log("releaseChannel end");

            if (TeIDResultCode.RC_00.getIndex() != retValue)
            {
                return retValue;
            }
            // Setting chatType only after success leaves the previous channel in place when OMA
            // fails.
            chatType = 3;
            // 清除最后一个错误信息
            setLastError("");
        }
        else if (TeIDChannelSelectPolicy.CH_UICC == eIDChannelSelectPolicy)
        {
            // 查询UICC通道
            TeIDChannelList channelList = new TeIDChannelList();
            // Unlike OMA, UICC is checked by a channel query limited to UICC instead of
            // checkChannel.
            long rc = simEidMag.queryChannels(SIMeIDChannelSelectPolicy.CH_UICC, channelList);
            if (SIMeIDResultCode.RC_00.getIndex() != rc)
            {
                // 释放SIMeIDManager对象
                Logger.log("releaseChannel begin");
                ChannelReleaser.release(simEidMag);
                Logger.log("releaseChannel end");

                // 查询UICC通道结果码
                retValue = rc;
                String strInnerLastError = simEidMag.getErrorMessage();
                buildLastError(retValue, strInnerLastError, "UICC");
                return retValue;
            }

            // 从UICC机制下获取eID载体信息信息报文包（BASE64编码）
            retValue = prepareOmaPacket(eIDSignPacket, "UICC");

            // 释放SIMeIDManager对象
            Logger.log("releaseChannel begin");
            ChannelReleaser.release(simEidMag);
            Logger.log("releaseChannel end");

            if (TeIDResultCode.RC_00.getIndex() != retValue)
            {
                return retValue;
            }
            chatType = 5;
            // 清除最后一个错误信息
            setLastError("");
        }
        else if (TeIDChannelSelectPolicy.CH_NFC == eIDChannelSelectPolicy)
        {
            // NFC and SMS cannot fail to build, so they always set chatType and go on to the final
            // emptiness check.
            eIDSignPacket.data = prepareNfcPacket();
            chatType = 1;
            // 清除最后一个错误信息
            setLastError("");
        }
        else if (TeIDChannelSelectPolicy.CH_SMS == eIDChannelSelectPolicy)
        {
            Logger.log("strMobileNo = \"" + strMobileNo + "\"");
            eIDSignPacket.data = prepareSmsPacket(strMobileNo);
            chatType = 2;
            // 清除最后一个错误信息
            setLastError("");
        }

        // 检查获取到的eID载体信息
        if ((0xFF != chatType) && (false == TextUtils.isEmpty(eIDSignPacket.data)))
        {
            retValue = TeIDResultCode.RC_00.getIndex();
        }
        else
        {
            Logger.log("获取eID载体信息为空");
            retValue = TeIDResultCode.RC_02.getIndex();
            String strInnerLastError = "获取eID载体信息为空";
            buildLastError(retValue, strInnerLastError);
        }
        return retValue;
    }

    /**
     * 获取最后一个错误信息
     * 
     * @return 最后一个错误信息
     */
    public String eID_GetLastError()
    {
        // After a success this is usually empty because the success paths call setLastError("").
        return lastError;
    }

    /**
     * 获取本期交互所使用的通道
     * 
     * @return TeIDChannel
     */
    public TeIDChannel eID_GetUsedChannel()
    {
        TeIDChannel value = null;
        // Before any successful eID_GetInfo the channel is unknown and null is returned.
        if (0xFF == chatType)
        {
            return value;
        }

        // Maps the stored codes back to channels: 1 NFC, 2 SMS, 3 OMA, 4 eSE, 5 UICC. The default
        // case also yields null.
        switch (chatType)
        {
            case 1:
                value = TeIDChannel.CH_NFC;
                break;
            case 3:
                value = TeIDChannel.CH_OMA;
                break;
            case 2:
                value = TeIDChannel.CH_SMS;
                break;
            case 4:
                value = TeIDChannel.CH_ESE;
                break;
            case 5:
                value = TeIDChannel.CH_UICC;
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * 从签名指令中获取完整信息（关联ID、待签名数据）
     * 
     * @param signCmd 签名指令（BASE64编码）
     * @param eIDSignData 签名完整信息
     * @return 返回值
     */
    public long eID_ParseSignRequiringData(String signCmd, SignRequiringData eIDSignData)
    {
        Logger.log("eID_ParseSignRequiringData - signCmd = \"" + signCmd + "\"");
        Logger.log("eID_ParseSignRequiringData - chatType = \"" + chatType + "\"");
        long retValue = TeIDResultCode.RC_00.getIndex();

        // The condition passes only when chatType is 1, so parsing a signing command into its
        // parts is offered only for the NFC channel.
        if ((0xFF != chatType) && (1 == chatType))
        {
            do
            {
                if (false == ApduUtils.isNotEmpty(signCmd))
                {
                    retValue = TeIDResultCode.RC_01.getIndex();
                    buildLastError(retValue, "参数signCmd无效");
                    break;
                }
                if (null == eIDSignData)
                {
                    retValue = TeIDResultCode.RC_01.getIndex();
                    buildLastError(retValue, "参数signRequiringData为空");
                    break;
                }

                PacketBuilder pb = new PacketBuilder();
                // checkCmd validates the command against the current channel type. After it
                // succeeds, the same PacketBuilder exposes the relation ID and the data to sign.
                if (false == pb.checkCmd(chatType, signCmd))
                {
                    retValue = TeIDResultCode.RC_06.getIndex();
                    String strInnerLastError = pb.getErrorMessage();
                    buildLastError(retValue, strInnerLastError);
                    break;
                }

                // 从签名指令中取关联ID
                String strRelationIdFromSignCmd = pb.getRelationId();
                Logger.log("eID_PerformSign - relationId = \"" + strRelationIdFromSignCmd + "\"");
                // The parsed values go into the caller's holder; unlike the command overload of
                // eID_PerformSign, this method does not store the relation ID in the engine.
                eIDSignData.setRelationId(strRelationIdFromSignCmd);

                // 取待签名数据
                String strDataToSignFromSignCmd = pb.getDataToSign();
                Logger.log("eID_PerformSign - strDataToSignFromSignCmd = \""
                           + strDataToSignFromSignCmd + "\"");
                eIDSignData.setDataToSign(strDataToSignFromSignCmd);

                // 清除最后一个错误信息
                setLastError("");
            } while (false);
        }
        else
        {
            // Any channel other than NFC, including no channel at all, gets RC_07 with no inner
            // detail.
            retValue = TeIDResultCode.RC_07.getIndex();
            buildLastError(retValue);
        }

        return retValue;
    }

    /**
     * 执行签名
     * 
     * @param signResult 签名结果
     * @param eIDSignPacket eID报文
     * @return 返回值
     */
    public long eID_PerformSign(TeIDSignResult signResult, StringResult eIDSignPacket)
    {
        // This overload never reads chatType: it checks the caller-supplied signature fields in
        // order, stops at the first empty or unsupported one, and always builds an NFC (type 1)
        // packet.
        long retValue = TeIDResultCode.RC_00.getIndex();
        do
        {
            // 参数signResult为空
            if (null == signResult)
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult为空");
                break;
            }

            // 参数eIDSignPacket为空
            if (null == eIDSignPacket)
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数eIDSignPacket为空");
                break;
            }

            // 参数signResult的relationId无效
            String relationId = signResult.getRelationId();
            Logger.log("eID_PerformSign - relationId = \"" + relationId + "\"");
            if (false == ApduUtils.isNotEmpty(relationId))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的关联ID无效");
                break;
            }

            // 参数signResult的eIDSign无效
            String eIDSign = signResult.geteIDSign();
            Logger.log("eID_PerformSign - eIDSign = \"" + eIDSign + "\"");
            if (false == ApduUtils.isNotEmpty(eIDSign))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDSign无效");
                break;
            }

            // 参数signResult的eIDSignAlg无效
            String eIDSignAlg = signResult.geteIDSignAlg();
            Logger.log("eID_PerformSign - eIDSignAlg = \"" + eIDSignAlg + "\"");
            if (false == ApduUtils.isNotEmpty(eIDSignAlg))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDSignAlg无效");
                break;
            }
            // Only the two values defined as SHA1-with-RSA and SM3-with-SM2 in TeIDSignAlg are
            // accepted; any other non-empty algorithm string gets RC_01 "not supported".
            if ((false == eIDSignAlg.equals(TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA.getValue()))
                && (false == eIDSignAlg.equals(TeIDSignAlg.TEID_ALG_SM3_WITH_SM2.getValue())))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDSignAlg不支持");
                break;
            }

            // 参数signResult的certSN无效
            String certSN = signResult.geteIDCertSN();
            Logger.log("eID_PerformSign - certSN = \"" + certSN + "\"");
            if (false == ApduUtils.isNotEmpty(certSN))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDCertSN无效");
                break;
            }

            // 参数signResult的certIssuer无效
            String certIssuer = signResult.geteIDCertIssuer();
            // The issuer must be non-empty and must also map to a non-empty code through
            // ApduUtils.getIssuerCode, otherwise it is rejected as invalid.
            String strIssuer = ApduUtils.getIssuerCode(certIssuer);
            Logger.log("eID_PerformSign - certIssuer = \"" + certIssuer + "\"");
            if (TextUtils.isEmpty(certIssuer) || TextUtils.isEmpty(strIssuer))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDCertIssuer无效");
                break;
            }

            // 参数signResult的certIssuerSN无效
            String certIssuerSN = signResult.geteIDCertIssuerSN();
            Logger.log("eID_PerformSign - certIssuerSN = \"" + certIssuerSN + "\"");
            if (false == ApduUtils.isNotEmpty(certIssuerSN))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signResult的eIDCertIssuerSN无效");
                break;
            }

            // NFC
            // 创建报文包构造器
            PacketBuilder pb = new PacketBuilder();

            // 开始构造
            pb.start().type(1).relation(relationId)
                .sign(eIDSignAlg, certSN, certIssuer, certIssuerSN, eIDSign);

            // 构造完成
            String strSignPacket = pb.build();
            // The signed packet carries relation ID, algorithm, certificate serial, issuer, issuer
            // serial and signature, all passed through as given.
            eIDSignPacket.data = strSignPacket;
            Logger.log("eID_PerformSign - CH_NFC - result.data = \"" + eIDSignPacket.data + "\"");

            // 清除最后一个错误信息
            setLastError("");
        } while (false);

        return retValue;
    }

    /**
     * 执行签名
     * 
     * @param signCmd 签名指令（BASE64编码）
     * @param eIDSignPacket eID报文（BASE64编码）
     * @return 返回值
     */
    public long eID_PerformSign(String signCmd, StringResult eIDSignPacket)
    {
        // The channel recorded by eID_GetInfo decides how the signing command is carried out.
        // Branches that fail break out of the do/while(false) and leave their error code in
        // retValue.
        long retValue = TeIDResultCode.RC_00.getIndex();
        Logger.log("eID_PerformSign - signCmd = \"" + signCmd + "\"");
        do
        {
            // 尚未获取eID信息，对话类型未设置
            if (0xFF == chatType)
            {
                // RC_05 means eID_GetInfo has not yet chosen a channel.
                retValue = TeIDResultCode.RC_05.getIndex();
                buildLastError(retValue);
                break;
            }

            // 参数signCmd无效
            if (false == ApduUtils.isNotEmpty(signCmd))
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数signCmd无效");
                break;
            }

            // 参数eIDSignPacket为空
            if (null == eIDSignPacket)
            {
                retValue = TeIDResultCode.RC_01.getIndex();
                buildLastError(retValue, "参数eIDSignPacket为空");
                break;
            }

            PacketBuilder pb = new PacketBuilder();
            // The command must match the current channel type before anything is sent. A mismatch
            // gives RC_06 with the PacketBuilder's message.
            if (false == pb.checkCmd(chatType, signCmd))
            {
                retValue = TeIDResultCode.RC_06.getIndex();
                String strInnerLastError = pb.getErrorMessage();
                buildLastError(retValue, strInnerLastError);
                break;
            }

            // 从签名指令中取关联ID
            strRelationId = pb.getRelationId();
            // The relation ID is kept in the engine field and stamped onto whichever result packet
            // the branch below builds.
            Logger.log("eID_PerformSign - strRelationId = \"" + strRelationId + "\"");
            // 制作签名结果（eID报文）
            if (2 == chatType)
            {
                // For SMS nothing is signed on the device; the result packet carries only the
                // relation ID.
                Logger.log("TYPE_SMS");

                // 创建报文包构造器
                PacketBuilder pbSignPacket = new PacketBuilder();

                // 开始构造
                pbSignPacket.start().type(2).relation(strRelationId);

                // 构造完成
                String strSignPacket = pbSignPacket.build();
                eIDSignPacket.data = strSignPacket;
                Logger.log("TYPE_SMS - result.data = \"" + eIDSignPacket.data + "\"");

                // 清除最后一个错误信息
                setLastError("");
            }
            else if (4 == chatType)
            {
                // The eSE path extracts the APDU from the command and hands it to the adapter; the
                // adapter's sign data is then wrapped in a type 4 packet.
                String strSignCmdFromSignCmd = pb.getApdu();
                Logger.log("TYPE_ESE - signCmd = \"" + strSignCmdFromSignCmd + "\"");

                ESEeIDSignResult signData = new ESEeIDSignResult();
                Logger.log("eSEeIDAdapter.sign BEGIN");
                long rc = eSEeIDAdapter.sign(strSignCmdFromSignCmd, signData);
                Logger.log("eSEeIDAdapter.sign END");
                if (TeIDResultCode.RC_00.getIndex() != rc)
                {
                    // The adapter's return code is compared with the cancelled state value, so a
                    // user abort becomes RC_04 and every other failure becomes RC_03.
                    if (TeSEeIDState.TEID_USER_CANNCELED.getValue() == rc)
                    {
                        retValue = TeIDResultCode.RC_04.getIndex();
                        String strInnerLastError = eSEeIDAdapter.getErrorMessage();
                        Logger.log(strInnerLastError);
                        buildLastError(retValue, strInnerLastError, "eSE");
                    }
                    else
                    {
                        retValue = TeIDResultCode.RC_03.getIndex();
                        String strInnerLastError = eSEeIDAdapter.getErrorMessage();
                        buildLastError(retValue, strInnerLastError, "eSE");
                    }
                    break;
                }
                String strSignResultDataFromSignData = signData.data;
                Logger.log("TYPE_ESE - signResultData = \"" + strSignResultDataFromSignData + "\"");
                // 制作签名结果（eID报文）
                // 创建报文包构造器
                PacketBuilder pbSignPacket = new PacketBuilder();

                // 开始构造
                pbSignPacket.start().type(4).relation(strRelationId)
                    .signData(strSignResultDataFromSignData);

                // 构造完成
                String strSignPacket = pbSignPacket.build();
                eIDSignPacket.data = strSignPacket;
                Logger.log("TYPE_ESE - result.data = \"" + eIDSignPacket.data + "\"");

                // 清除最后一个错误信息
                setLastError("");
            }
            else if (5 == chatType)
            {
                // The UICC path sends the command's APDU to the card through the SIM manager after
                // confirming the UICC channel is usable.
                String strSignCmdFromSignCmd = pb.getApdu();
                Logger.log("TYPE_UICC - apdu = \"" + strSignCmdFromSignCmd + "\"");

                // 实例化SIM卡eID管理器
                SIMeIDManager simEidMag = SIMeIDManager.getInstance(this.context);

                // 检查UICC机制是否可用
                StringResult simInnerLastError = new StringResult();
                if (ChannelReleaser.checkChannel(SIMeIDChannelSelectPolicy.CH_UICC, simEidMag,
                    simInnerLastError))
                {
                    StringResult signPacketFromSignCmd = new StringResult();
                    // The APDU is carried as hex text in the command and is converted to raw bytes
                    // for transmit.
                    byte[] apdu = ApduUtils.hexToBytes(strSignCmdFromSignCmd);
                    long rc = simEidMag.transmit(apdu, signPacketFromSignCmd);
                    if (SIMeIDResultCode.RC_00.getIndex() == rc)
                    {
                        Logger.log("signPacket = " + signPacketFromSignCmd.data);
                        // 卡片返回结果
                        if ((null == signPacketFromSignCmd.data)
                            || (signPacketFromSignCmd.data.length() <= 0))
                        {
                            // 释放SIMeIDManager对象
                            Logger.log("releaseChannel begin");
                            // A transmit that reports RC_00 but returns no data is still treated
                            // as a signing failure (RC_03), and the manager is released before
                            // breaking out.
                            ChannelReleaser.release(simEidMag);
                            Logger.log("releaseChannel end");

                            retValue = TeIDResultCode.RC_03.getIndex();
                            String strInnerLastError = "执行签名指令失败：卡片响应为空。";
                            buildLastError(retValue, strInnerLastError, "UICC");
                            break;
                        }
                        else
                        {
                            // 卡片返回结果
                            String signPacketFromSignCmdData = signPacketFromSignCmd.data;
                            Logger.log("signPacket = \"" + signPacketFromSignCmdData + "\"");

                            // 释放SIMeIDManager对象
                            Logger.log("releaseChannel begin");
                            // The manager is released before the result packet is built, and the
                            // break that follows skips the trailing release below.
                            ChannelReleaser.release(simEidMag);
                            Logger.log("releaseChannel end");

                            // 制作签名结果（eID报文）
                            // 创建报文包构造器
                            PacketBuilder pbSignPacket = new PacketBuilder();

                            // 开始构造
                            pbSignPacket.start().type(3).relation(strRelationId)
                                .signData(signPacketFromSignCmdData);

                            // 构造完成
                            String strSignPacket = pbSignPacket.build();
                            // The UICC result is packed as type 3, the same type the OMA branch
                            // uses.
                            eIDSignPacket.data = strSignPacket;
                            Logger.log("TYPE_UICC - result.data = \"" + eIDSignPacket.data + "\"");

                            // 清除最后一个错误信息
                            setLastError("");

                            // 成功
                            break;
                        }
                    }
                    else
                    {
                        // A transmit failure wraps the SIM manager's message. The manager is then
                        // released by the shared release after this if/else.
                        retValue = TeIDResultCode.RC_03.getIndex();
                        String strInnerLastError = "执行签名指令失败：" + simEidMag.getErrorMessage();

                        buildLastError(retValue, strInnerLastError, "UICC");
                    }
                }
                else
                {
                    retValue = TeIDResultCode.RC_03.getIndex();
                    String strInnerLastError = simInnerLastError.data;
                    buildLastError(retValue, strInnerLastError, "UICC");
                }

                // 释放SIMeIDManager对象
                Logger.log("releaseChannel begin");
                // Reached only on the failure paths (transmit error or channel check failure),
                // because the success and empty-response paths already released and broke out.
                ChannelReleaser.release(simEidMag);
                Logger.log("releaseChannel end");

                break;
            }
            else if (3 == chatType)
            {
                // Mirrors the UICC branch step for step, but checks the OMA channel and labels
                // errors "OMA".
                String strSignCmdFromSignCmd = pb.getApdu();
                Logger.log("TYPE_OMA - apdu = \"" + strSignCmdFromSignCmd + "\"");

                // 实例化SIM卡eID管理器
                SIMeIDManager simEidMag = SIMeIDManager.getInstance(this.context);

                // 检查OMA机制是否可用
                StringResult simInnerLastError = new StringResult();
                if (ChannelReleaser.checkChannel(SIMeIDChannelSelectPolicy.CH_OMA, simEidMag,
                    simInnerLastError))
                {
                    StringResult signPacketFromSignCmd = new StringResult();
                    byte[] apdu = ApduUtils.hexToBytes(strSignCmdFromSignCmd);
                    long rc = simEidMag.transmit(apdu, signPacketFromSignCmd);
                    if (SIMeIDResultCode.RC_00.getIndex() == rc)
                    {
                        Logger.log("signPacket = " + signPacketFromSignCmd.data);
                        // 卡片返回结果
                        if ((null == signPacketFromSignCmd.data)
                            || (signPacketFromSignCmd.data.length() <= 0))
                        {
                            // 释放SIMeIDManager对象
                            Logger.log("releaseChannel begin");
                            ChannelReleaser.release(simEidMag);
                            Logger.log("releaseChannel end");

                            retValue = TeIDResultCode.RC_03.getIndex();
                            String strInnerLastError = "执行签名指令失败：卡片响应为空。";
                            buildLastError(retValue, strInnerLastError, "OMA");
                            break;
                        }
                        else
                        {
                            // 卡片返回结果
                            String signPacketFromSignCmdData = signPacketFromSignCmd.data;
                            Logger.log("signPacket = \"" + signPacketFromSignCmdData + "\"");

                            // 释放SIMeIDManager对象
                            Logger.log("releaseChannel begin");
                            ChannelReleaser.release(simEidMag);
                            Logger.log("releaseChannel end");

                            // 制作签名结果（eID报文）
                            // 创建报文包构造器
                            PacketBuilder pbSignPacket = new PacketBuilder();

                            // 开始构造
                            pbSignPacket.start().type(3).relation(strRelationId)
                                .signData(signPacketFromSignCmdData);

                            // 构造完成
                            String strSignPacket = pbSignPacket.build();
                            eIDSignPacket.data = strSignPacket;
                            Logger.log("CH_OMA - result.data = \"" + eIDSignPacket.data + "\"");

                            // 清除最后一个错误信息
                            setLastError("");

                            // 成功
                            break;
                        }
                    }
                    else
                    {
                        retValue = TeIDResultCode.RC_03.getIndex();
                        String strInnerLastError = "执行签名指令失败：" + simEidMag.getErrorMessage();
                        buildLastError(retValue, strInnerLastError, "OMA");
                    }
                }
                else
                {
                    retValue = TeIDResultCode.RC_03.getIndex();
                    String strInnerLastError = simInnerLastError.data;
                    buildLastError(retValue, strInnerLastError, "OMA");
                }

                // 释放SIMeIDManager对象
                Logger.log("releaseChannel begin");
                // Shared release for the OMA failure paths. As with UICC, the success and
                // empty-response paths have already released before breaking.
                ChannelReleaser.release(simEidMag);
                Logger.log("releaseChannel end");
            }
            else
            {
                // 清除最后一个错误信息
                setLastError("");
                // Only the NFC channel (chatType 1) reaches here. It returns RC_00 without writing
                // eIDSignPacket, since NFC signing packets come from the TeIDSignResult overload.
                break;
            }
        } while (false);

        // retValue stays RC_00 unless some branch above recorded a failure code.
        return retValue;
    }
}
