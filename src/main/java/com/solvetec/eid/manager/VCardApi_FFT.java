/*
 * Exposes card channel operations through a process-wide singleton that hands the work to a
 * TmKeyManager. openChannel obtains the manager and posts its initialisation to a background
 * executor. It then blocks the caller until the manager's callback reports channel type 2 or three
 * seconds pass. hasCard, which that callback sets, decides whether a list or null is returned.
 * closeChannel and releaseChannel undo this state, while sendApdu, getOpenChannelResponse and
 * getErrorInfo delegate to the manager.
 */
package com.solvetec.eid.manager;

import android.content.Context;
import android.os.ConditionVariable;

import com.solvetec.eid.callback.ChannelCallback;
import com.solvetec.eid.api.IVCardApiInterface;
import com.solvetec.eid.bean.Result;
import com.solvetec.eid.constant.ChannelType;
import com.solvetec.eid.constant.UICCState;
import com.solvetec.eid.simchannel.imp.UICCHelper;
import com.solvetec.eid.utils.AppExecutors;
import com.solvetec.eid.utils.TMKeyLog;

import java.util.ArrayList;

public class VCardApi_FFT implements IVCardApiInterface {
    private static final String TAG = "SolvetecEID_VCardApi_FFT";
    public static final int OPEN_CHANNEL_SUCCESS = 0;
    public static final int OPEN_CHANNEL_FAIL = 1;
    private Context mContext;
    private ArrayList<ChannelType> channelTypeList;
    /**
     * Shared instance, created by getInstance and cleared by releaseChannel.
     */
    private static VCardApi_FFT mVCardApiFFT;
    /**
     * Set true by an open callback and reset only by closeChannel. While it is true and the list
     * is non-null, openChannel returns the cached list without initialising again.
     */
    private boolean hasCard;
    private static final String sdkVersion = "V2.1.8";
    private ConditionVariable mConditionVariable = new ConditionVariable();
    private TmKeyManager mTmKeyManager;

    private VCardApi_FFT() {
    }

    /**
     * The first non-null context supplied is kept. Later calls with another context get the
     * instance holding the original one until releaseChannel discards it.
     */
    public static VCardApi_FFT getInstance(Context context) {
        TMKeyLog.d(TAG, "getInstance");
        if (null == mVCardApiFFT) {
            mVCardApiFFT = new VCardApi_FFT();
        }
        if (null == mVCardApiFFT.mContext) {
            TMKeyLog.d(TAG, "getInstance>>>mVCardApiFFT.mContext == null");
            mVCardApiFFT.mContext = context;
        }
        return mVCardApiFFT;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }

    public static void setSDKLogState(boolean logState) {
        // true maps to log level 1 and false to level 0.
        TMKeyLog.setOutputLogLevel(logState?1:0);
    }

    @Override
    public UICCState checkUICCState() {
        return UICCHelper.uicc_support_state;
    }

    @Override
    public void closeChannel() {
        // Clearing hasCard and the list forces the next openChannel to initialise again. The
        // manager is dropped, so that call obtains one again from TmKeyManager.getInstance.
        hasCard = false;
        channelTypeList = null;
        if (null != mTmKeyManager) {
            mTmKeyManager.closeChannel();
            mTmKeyManager = null;
        }
    }

    @Override
    public ArrayList<ChannelType> getChannelType() {
        return channelTypeList;
    }

    @Override
    public String getErrorInfo() {
        return TmKeyManager.getLog();
    }

    @Override
    public byte[] getOpenChannelResponse(ChannelType channelType) {
        if (null == mTmKeyManager) {
            // With no manager there is no open channel, so an empty array is returned instead of
            // null.
            return new byte[0];
        }
        return mTmKeyManager.getOpenChannelResponse(channelType);
    }

    @Override
    public ArrayList<ChannelType> openChannel(final String aid) {
        TMKeyLog.d(TAG, "openChannel");
        if (null == mTmKeyManager) {
            TMKeyLog.d(TAG, "mTmKeyManager is null");
            mTmKeyManager = TmKeyManager.getInstance();
        }
        TMKeyLog.d(TAG, "mTmKeyManager:" + mTmKeyManager.hashCode() + ">>>hasCard:" + hasCard);
        if (hasCard && null != channelTypeList) {
            return channelTypeList;
        }
        // A new list is handed to init on each call, and getChannelType and the return value refer
        // to this same list object.
        channelTypeList = new ArrayList<>();
        // Closed before the task is posted, so block waits for this call's callback and does not
        // pass straight through on an open left by an earlier call.
        mConditionVariable.close();
        AppExecutors.getAppExecutors().postScheduledExecutorThread(new Runnable() {
            @Override
            public void run() {
                mTmKeyManager.init(mContext, aid, channelTypeList, new ChannelCallback() {
                    @Override
                    public void onOpenResult(boolean isOpen, int channelType, String msg) {
                        TMKeyLog.d(TAG, "openChannelHandler>>>isOpen" + isOpen + ">>>channelType:" + channelType + ">>>msg:" + msg);
                        if (isOpen) {
                            hasCard = true;
                        }
                        // channel type 2 releases the waiting openChannel call
                        if (channelType == 2) {
                            if (null != mConditionVariable) {
                                mConditionVariable.open();
                            }
                        }
                    }
                });
            }
        });
        // Waits at most 3000 ms for a callback with channel type 2. block returns false on
        // timeout. The outcome then rests on whether any callback reported an open channel.
        TMKeyLog.d(TAG, "openChannel>>>noOpenTimeOut:" + mConditionVariable.block(3000L));
        if (!hasCard) {
            return null;
        }
        return channelTypeList;
    }

    @Override
    public void releaseChannel() {
        // Only the static reference is cleared here; the manager and its channel stay open until
        // closeChannel is called.
        mVCardApiFFT = null;
    }

    @Override
    public Result sendApdu(ChannelType channelType, byte[] data) {
        // Lazily obtains the manager, so APDUs can be sent even when openChannel was never called
        // on this instance.
        if (null == mTmKeyManager) {
            mTmKeyManager = TmKeyManager.getInstance();
        }
        return mTmKeyManager.transApdu(channelType, data);
    }
}
