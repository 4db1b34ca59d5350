/*
 * Keeps a single shared object that finds a secure element through a UICC helper and an OMA
 * SE-service helper, records each channel type that connects, and sends APDUs through whichever
 * type a caller picks. init stores the context, AID, wanted channel list and callback, then
 * initOma tries UICC at once and, if the SE service classes are present, starts an SES helper
 * whose outcome arrives later through cardCallback. Every success or failure goes to
 * ChannelCallback.onChannelResult, with 1 for UICC and 2 for OMA. transApdu runs each command on
 * an executor thread and waits for it under a busy flag. closeChannel releases the helpers and
 * clears the instance, so the next getInstance builds a fresh one.
 */
package com.solvetec.eid.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solvetec.eid.callback.CardConnCallback;
import com.solvetec.eid.callback.ChannelCallback;
import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.ResultStateCode;
import com.solvetec.eid.simchannel.ApduChannel;
import com.solvetec.eid.simchannel.imp.SESDefaultHelper;
import com.solvetec.eid.simchannel.imp.SESSystemHelper;
import com.solvetec.eid.simchannel.imp.UICCHelper;
import com.solvetec.eid.utils.AppExecutors;
import com.solvetec.eid.utils.FCharUtils;
import com.solvetec.eid.utils.SystemUtil;
import com.solvetec.eid.utils.TMKeyLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class Name：TmKeyManager
 * 通道管理者类
 */
public class TmKeyManager extends SimBaseManager {
    private static final String TAG = "SolvetecEID_TmKeyManager";
    // 通道管理者单例对象
    private static TmKeyManager instance;
    // OMA操作日志
    private static String omaLog = "";
    // UICC操作日志
    private static String uiccLog = "";
    // 应用上下文
    private Context context;
    // 存储打开的通道类型
    private ArrayList<ChannelType> channelList;
    // 存储打开的通道MAP
    private HashMap<ChannelType, ApduChannel> channelMap;
    // 初始化SimHelper成功标识
    private boolean simHelperInit = false;
    // 设置起始时间信息
    private long startTime = 0;
    /**
     * Holds a value only long enough to log one duration; endTiming sets both start and end back
     * to 0 afterwards.
     */
    private long endTime = 0;
    // 发送APDU指令锁定标识
    private volatile boolean transApduBusy = false;
    // SE服务是否可用
    private boolean seServiceAvailable = false;
    // 系统大版本号
    private int sysVersion = 0;
    // 连接通道监听对象
    private ChannelCallback callback = null;

    /**
     * SE通道打开结果监听对象
     */
    private CardConnCallback cardCallback = new CardConnCallback() {
        // Both SES helpers and the UICC helper receive this callback. On success it either adds
        // OMA beside an already open UICC channel or switches the manager into OMA mode; on
        // failure it decides whether to report it yet.
        @Override
        public void onResult(boolean isSuccess, String msg) {
            TMKeyLog.d(TAG, "mCardConCallBack>>>OmaDefaultOpenState>>>当前线程ID：" + Thread.currentThread().getId());
            TMKeyLog.d(TAG, "mCardConCallBack>>>OmaDefaultOpenState>>>isSuccess:" + isSuccess + ">>>msg:" + msg);
            if (isSuccess) {
                // 1：UICC模式
                if (channelType == 1) {
                    // 当前为UICC模式时，同时记录OMA通道
                    channelOpened = true;
                    // In UICC mode primaryChannel stays on the UICC helper; only the map gains the
                    // SES helper, which is the tertiary helper on API 28 (P) and above and the
                    // secondary helper below that.
                    addChannel(ChannelType.CHANNEL_OMA);
                    channelMap.put(ChannelType.CHANNEL_OMA, sysVersion >= Build.VERSION_CODES.P ? tertiaryChannel : secondaryChannel);
                    TMKeyLog.d(TAG, "OMA sesDefaultHelper模式打开通道成功,UICC 连接成功，记录OMA通道状态,msg:" + msg);
                    endTiming("OMA_OPEN_SUCCESS>>>initSESDefaultHelper");//结束计时,并统计耗时
                    callback.onChannelResult(true, 2, "OMA");
                } else {
                    TMKeyLog.d(TAG, "OMA sesDefaultHelper模式打开通道成功,msg:" + msg);
                    endTiming("OMA_OPEN_SUCCESS>>>initSESDefaultHelper");//结束计时,并统计耗时
                    // 2：OMA模式
                    channelType = 2;
                    TMKeyLog.d(TAG, "OmaDefaultOpenState>>>sysVersion:" + sysVersion);
                    // In OMA mode the SES helper becomes the primary channel used by hasCard and
                    // other shared-state calls.
                    primaryChannel = sysVersion >= Build.VERSION_CODES.P ? tertiaryChannel : secondaryChannel;
                    endTiming("OMA_OPEN_SUCCESS>>>hasCard:" + cardPresent);
                    // Only the first success while no card is known registers OMA and notifies the
                    // caller; later successes with cardPresent already true do nothing further.
                    if (!cardPresent) {
                        // 发现卡
                        cardPresent = true;
                        omaLog = "";
                        addChannel(ChannelType.CHANNEL_OMA);
                        channelMap.put(ChannelType.CHANNEL_OMA, sysVersion >= Build.VERSION_CODES.P ? tertiaryChannel : secondaryChannel);
                        callback.onChannelResult(true, 2, "OMA");
                    }
                }
            } else {
                // When UICC already connected (channelType 1), an OMA failure is not reported,
                // because UICC success was already sent.
                TMKeyLog.e(TAG, "OMA sesDefaultHelper模式打开通道失败>>>msg:" + msg);
                channelOpened = false;
                if (channelType != 1) {
                    // Below P, each failure lowers the SES helper's init count, and the failure is
                    // reported only once that count reaches 0, so earlier failed attempts stay
                    // silent.
                    if (sysVersion < Build.VERSION_CODES.P && secondaryChannel != null) {
                        ((SESDefaultHelper) secondaryChannel).deleteInitSeCount();
                        int getInitSeCount = ((SESDefaultHelper) secondaryChannel).getInitSeCount();
                        TMKeyLog.d(TAG, "getInitSeCount:" + getInitSeCount);
                        if (getInitSeCount != 0) {
                            return;
                        }
                    } else if (sysVersion < Build.VERSION_CODES.P || tertiaryChannel == null) {
                        return;
                    }
                    // UICC,模式OMA模式均连接失败时，触发返回
                    callback.onChannelResult(false, 0, "OMA模式打开通道失败");
                }
            }
        }
    };

    /**
     * Private so instances come only from getInstance.
     */
    private TmKeyManager() {
    }

    /**
     * stackElements must have at least three entries. With an array from
     * Thread.currentThread().getStackTrace(), index 2 is the caller of the method that captured
     * the trace.
     */
    public static void recordOmaLog(StackTraceElement[] stackElements, String msg) {
        if (stackElements == null) {
            omaLog = msg;
        } else {
            omaLog = stackElements[2].getClassName() + ":" + stackElements[2].getMethodName() + ":" + msg;
        }
    }

    /**
     * Adds to the list the caller passed to init, so that caller sees the channels that connected.
     * Duplicates are skipped, and nothing happens once closeChannel has set the list to null.
     */
    private void addChannel(ChannelType channelType) {
        if (channelList != null && !channelList.contains(channelType)) {
            channelList.add(channelType);
        }
    }

    public static void recordUiccLog(StackTraceElement[] stackElements, String msg) {
        if (stackElements == null) {
            uiccLog = msg;
        } else {
            uiccLog = stackElements[2].getClassName() + ":" + stackElements[2].getMethodName() + ":" + msg;
        }
    }

    /**
     * 获取该类实例对象
     *
     * @return 通道管理者
     */
    public static TmKeyManager getInstance() {
        // Builds a new object whenever instance is null, including after closeChannel.
        // simHelperInit false makes the next init open the channels again.
        TMKeyLog.d(TAG, "getInstace");
        if (instance == null) {
            TMKeyLog.e(TAG, "tmKeyManager is null");
            instance = new TmKeyManager();
            instance.simHelperInit = false;
        }
        return instance;
    }

    /**
     * 启动计时功能，并记录相关信息
     *
     * @param msgInfo 信息摘要
     */
    private void startTiming(String msgInfo) {
        // Wall-clock milliseconds; endTiming subtracts this value to log the elapsed time.
        startTime = currentTime();
        TMKeyLog.e(TAG, msgInfo + ">>>startTime:" + startTime);
    }

    /**
     * getChannelType2() selects the log: 1 writes the UICC log, 2 the OMA log, and any other value
     * drops the message.
     */
    public static void recordLog(StackTraceElement[] stackElements, String msg) {
        if (getInstance().getChannelType2() == 1) {
            recordUiccLog(stackElements, msg);
        } else if (getInstance().getChannelType2() == 2) {
            recordOmaLog(stackElements, msg);
        }
    }

    /**
     * 结束计时功能，并记录相关信息
     *
     * @param msgInfo 信息摘要
     */
    private void endTiming(String msgInfo) {
        // Example: startTime 1000 and endTime 1350 log totalTime 350. If startTiming has not run
        // since the last reset, startTime is 0 and the total equals endTime.
        endTime = currentTime();
        TMKeyLog.e(TAG, msgInfo + ">>>endTime:" + endTime + ">>>totalTime:" + (endTime - startTime));
        //计时，统计结束后，重置开始计时
        startTime = 0;
        endTime = 0;
    }

    /**
     * Joins the non-empty logs, UICC first, separated by a newline; it returns an empty string
     * when both are empty.
     */
    public static String getLog() {
        if (!TextUtils.isEmpty(uiccLog) && !TextUtils.isEmpty(omaLog)) {
            return "UICC日志：" + uiccLog + "\n" + "OMA日志：" + omaLog;
        } else if (!TextUtils.isEmpty(uiccLog)) {
            return "UICC日志：" + uiccLog;
        } else if (!TextUtils.isEmpty(omaLog)) {
            return "OMA日志：" + omaLog;
        } else {
            return "";
        }
    }

    /**
     * simHelperInit is set first so a later init skips this method. sysVersion must be set before
     * isSeServiceAvailable, initSesHelper and the callback read it. The SES attempt runs whether
     * or not UICC succeeded, which lets OMA be added beside UICC.
     */
    private void initOma() {
        TMKeyLog.d(TAG, "initOMA");
        simHelperInit = true;
        TMKeyLog.d(TAG, "model:" + SystemUtil.getMODEL());
        sysVersion = Build.VERSION.SDK_INT;
        TMKeyLog.d(TAG, "initSESDefaultHelper>>>sysVersion:" + sysVersion);
        TMKeyLog.d(TAG,"initSimHelper>>>uiccOpenRes:" + initUicc());
        if (isSeServiceAvailable()) {
            initSesHelper();
        }
    }

    /**
     * 初始化SesDefaultHelper通道连接
     * 注意：此方法需要在isSeServiceAvailable()方法调用后调用
     */
    private void initSesHelper() {
        // Must run after isSeServiceAvailable, which relies on sysVersion and the context. The
        // connect result comes back through cardCallback, not through a return value.
        TMKeyLog.d(TAG, "initSESDefaultHelper");
        startTiming("initSESDefaultHelper");
        // The API level picks the helper, and the callback uses the same test to choose which
        // field to read.
        if (sysVersion >= Build.VERSION_CODES.P) {
            tertiaryChannel = new SESSystemHelper(context, cardCallback);
            tertiaryChannel.initSimHelper();
        } else {
            secondaryChannel = new SESDefaultHelper(context, cardCallback);
            secondaryChannel.initSimHelper();
        }
    }

    /**
     * Returns true only when UICC is supported, opens, and hasCard() finds a card. On success the
     * caller is notified synchronously, before init returns.
     */
    private boolean initUicc() {
        TMKeyLog.d(TAG, "initUICCHelper");
        startTiming("initUICCHelper");
        uiccHelper = new UICCHelper(context, cardCallback);
        boolean isOpenSuccess = false;
        if (uiccHelper.isSupport()) {
            boolean isUicc = uiccHelper.open();
            TMKeyLog.d(TAG, "isUICC:" + isUicc);
            if (isUicc) {
                // channelType and primaryChannel are set before hasCard() runs and are reset to 0
                // and null if no card is found.
                channelType = 1;
                primaryChannel = uiccHelper;
                boolean uiccCardPresent = hasCard();
                if (!uiccCardPresent) {
                    // UICC通道无卡时，重置通道状态
                    channelType = 0;
                    primaryChannel = null;
                } else {
                    //若是有卡，则主动记录UICC通道成功标识
                    addChannel(ChannelType.CHANNEL_UICC);
                    channelMap.put(ChannelType.CHANNEL_UICC, uiccHelper);
                    uiccLog = "";
                    callback.onChannelResult(true, 1, "UICC");
                    isOpenSuccess = true;
                }
            }
        } else {
            // 不支持UICC方式
            uiccHelper = null;
        }
        endTiming("UICC connect end");
        return isOpenSuccess;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    private long currentTime() {
        // Wall-clock time, used only for the timing logs.
        return new Date().getTime();
    }

    /**
     * 指令交互方法
     *
     * @param channelType 通道类型ID
     * @param data        待发送数据
     * @return 返回指令交互数据
     */
    public synchronized Result transApdu(ChannelType channelType, final byte[] data) {
        // This 0001 result is returned when init has not run or closeChannel has cleared the list
        // and map.
        lastResult = new Result();
        lastResult.setFlag(false);
        lastResult.setStateCode("0001");
        lastResult.setMessage(ResultStateCode.getResult("0001"));
        if (channelList == null) {
            TMKeyLog.d(TAG, "transApdu>>>channelList is null");
            return lastResult;
        } else if (channelMap == null) {
            TMKeyLog.d(TAG, "transApdu>>>channelMap is null");
            return lastResult;
        } else if (!channelMap.containsKey(channelType)) {
            TMKeyLog.d(TAG, "transApdu>>>channelMap not containsKey(channelType)");
            // 0005 means the requested type never connected, so it has no entry in the map.
            lastResult.setStateCode("0005");
            lastResult.setMessage(ResultStateCode.getResult("0005"));
            return lastResult;
        }
        // Also changes the shared primaryChannel, so the chosen channel stays primary after this
        // call.
        primaryChannel = channelMap.get(channelType);
        TMKeyLog.d(TAG, "transApdu>>>simHelper:" + primaryChannel.getClass().getSimpleName());
        //如果有指令正在发送中，则阻塞等待，直到当前指令发送并返回后再发送阻塞等待指令
        while (transApduBusy) {
            SystemClock.sleep(200);
        }
        transApduBusy = true;
        try {
            lastResult = null;
            lastException = null;
            // Both threads try to flip pending from true to false. Whichever fails is responsible
            // for clearing transApduBusy, so the flag is cleared exactly once per call.
            final AtomicBoolean pending = new AtomicBoolean(true);
            // Closed before the task is posted, so a task that finishes at once is not missed.
            responseCondition.close();
            AppExecutors.getAppExecutors().postScheduledExecutorThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String hexStr = FCharUtils.bytesToHexStr(data);
                        // data is sent as a hex string, and the result or exception is handed back
                        // through shared fields.
                        lastResult = sendDataApdu(hexStr);
                    } catch (Exception ex) {
                        lastException = ex;
                        ex.printStackTrace();
                    } finally {
                        TMKeyLog.e(TAG, "==startTmie--->endTime==" + new Date().getTime());
                        responseCondition.open();
                        // In the normal path this thread wins the flip, and the waiting thread
                        // clears the flag at the later reset line. If the waiter already gave up
                        // after a timeout, this thread loses the flip and clears the flag itself.
                        if (!pending.compareAndSet(true, false)) {
                            transApduBusy = false;
                        }
                    }
                }
            });
            TMKeyLog.e(TAG, "==startTmie==" + new Date().getTime());
            // The wait is 300000 ms, i.e. 5 minutes. On timeout null is returned unless the task
            // finished meanwhile.
            boolean notTimeOut = responseCondition.block(300000L);
            TMKeyLog.d(TAG, "transApdu>>>notTimeOut:" + notTimeOut);
            // If the task finished just after the timeout, it won the flip first, and the
            // completed result is returned instead of null.
            if (!notTimeOut && pending.compareAndSet(true, false)) {
                // On timeout the still-running task releases the busy flag when it ends.
                return null;
            }
            transApduBusy = false;
            if (lastException != null) {
                // The exception is wrapped so the catch below logs it and returns the 0004 result.
                throw new Exception(lastException);
            }
            return lastResult;
        } catch (Exception e) {
            e.printStackTrace();
            // Index 2 of this trace names the method that called transApdu.
            recordLog(Thread.currentThread().getStackTrace(), "指令交互异常-->" + e.toString());
            transApduBusy = false;
            return new Result(false, "0004", ResultStateCode.getResult("0004"));
        }
    }

    /**
     * 连接SE
     *
     * @param context     应用上下文
     * @param aid         应用AID
     * @param channelList 期望连接的通道列表
     * @param callback    连接通道监听对象
     */
    public void init(Context context, String aid, ArrayList<ChannelType> channelList, ChannelCallback callback) {
        // Context, list, map and callback are replaced on every call. Channels are opened only
        // when simHelperInit is false: the first init after getInstance creates the object, or
        // after closeChannel.
        TMKeyLog.d(TAG, "init");
        this.context = context;
        this.channelList = channelList;
        this.channelMap = new HashMap<>();
        this.callback = callback;
        this.aid = aid;
        //设置默认AID,此操作为标准默认操作
        ApduChannel.setAID(aid);
        omaLog = "";
        uiccLog = "";
        TMKeyLog.d(TAG, "isInitSimHelper:" + simHelperInit);
        if (!simHelperInit) {
            initOma();
        }
    }

    /**
     * Returns an empty array when the type is not registered or no card is known. Like transApdu,
     * it first makes the chosen channel primary.
     */
    public byte[] getOpenChannelResponse(ChannelType channelType) {
        if (channelList == null) {
            TMKeyLog.d(TAG, "getOpenChannelResponse>>>channelList is null");
            return new byte[0];
        } else if (channelMap == null) {
            TMKeyLog.d(TAG, "getOpenChannelResponse>>>channelMap is null");
            return new byte[0];
        } else if (!channelMap.containsKey(channelType)) {
            TMKeyLog.d(TAG, "getOpenChannelResponse>>>channelMap not containsKey(channelType)");
            return new byte[0];
        }
        primaryChannel = channelMap.get(channelType);
        TMKeyLog.d(TAG, "getOpenChannelResponse>>>simHelper:" + primaryChannel.getClass().getSimpleName());
        if (cardPresent && primaryChannel != null) {
            return primaryChannel.getSelectResponse();
        }
        return new byte[0];
    }

    /**
     * 服务检测
     *
     * @return 当手机中存在SE服务时, 返回true; 否者返回false.
     */
    public boolean isSeServiceAvailable() {
        // Reads sysVersion, which initOma sets; before that sysVersion is 0, so this takes the
        // pre-P path.
        try {
            if (sysVersion >= Build.VERSION_CODES.P) {
                // 9.0以上系统
                Class.forName("android.se.omapi.SEService");
                Class.forName("android.se.omapi.SEService$OnConnectedListener");
                TMKeyLog.d(TAG, "SEService$OnConnectedListener is exist");
            } else {
                // 9.0以下系统
                final String omapiPackageName = "org.simalliance.openmobileapi.service";
                // Throws NameNotFoundException when the OMAPI service package is not installed,
                // which the catch below turns into false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(omapiPackageName, 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                if (null != versionName || null != versionCode + "") {
                    TMKeyLog.d(TAG, "versionName=" + versionName + ">>>versionCode = " + versionCode);
                }
                // 检测API jar包中的类是否存在
                Class.forName("org.simalliance.openmobileapi.SEService$CallBack");
                TMKeyLog.d(TAG, "SEService$CallBack is exist");
            }
            seServiceAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            seServiceAvailable = false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            seServiceAvailable = false;
        }
        return seServiceAvailable;
    }

    /**
     * 关闭通道及资源回收
     */
    public void closeChannel() {
        // Each close sits in its own try block, so one helper failing does not stop the others
        // from closing.
        TMKeyLog.d(TAG, "closeChannel");
        channelOpened = false;
        simHelperInit = false;
        cardPresent = false;
        channelType = 0;
        if (secondaryChannel != null) {
            try {
                secondaryChannel.close();
            } catch (Exception e) {
                TMKeyLog.d(TAG, "sesDefaultHelper.close>>>Exception:" + e.getMessage());
            }
        }
        if (tertiaryChannel !=  null) {
            try {
                tertiaryChannel.close();
            } catch (Exception e) {
                TMKeyLog.d(TAG, "sesSystemHelper.close>>>Exception:" + e.getMessage());
            }
        }
        if (uiccHelper != null) {
            try {
                uiccHelper.close();
            } catch (Exception e) {
                TMKeyLog.d(TAG, "uiccHelper.close>>>Exception:" + e.getMessage());
            }
        }
        // All references and the list and map are cleared. A caller still holding this object then
        // gets 0001 from transApdu.
        primaryChannel = null;
        secondaryChannel = null;
        tertiaryChannel = null;
        uiccHelper = null;
        channelList = null;
        channelMap = null;
        // Clearing instance makes the next getInstance build a new object.
        instance = null;
    }

    /**
     * 是否有卡
     *
     * @return true 有卡; false 无卡.
     */
    public boolean hasCard() {
        // A cached true returns at once. Otherwise a card is present only when checkChannel()
        // returns 0.
        TMKeyLog.d(TAG, "hasCard start-->" + cardPresent);
        TMKeyLog.d(TAG, "model:" + SystemUtil.getMODEL());
        if (cardPresent) {
            return true;
        }
        TMKeyLog.d(TAG, "hasCard>>>cardConnState:" + channelType);
        if (checkChannel() == 0) {
            cardPresent = true;
        } else {
            cardPresent = false;
        }
        TMKeyLog.d(TAG, "hasCard end-->" + cardPresent);
        return cardPresent;
    }
}
