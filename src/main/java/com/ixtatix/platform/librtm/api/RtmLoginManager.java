/*
 * Owns one RTM client per app id. init creates it once and attaches the call listener, loginRtm
 * logs the stored user in with a locally built token, and logoutRtm logs out and releases the
 * client. Connection-state callbacks update an RtmState object that tracks whether the link is up
 * and whether the service counts as started. A state-5 callback either schedules a re-login or,
 * for reason 8, calls Standard.logout. Failed logins and other logouts retry through one delayed
 * main-handler task, which reuses the last user id. setListener must be called before init.
 */
package com.ixtatix.platform.librtm.api;

import android.content.Context;
import android.util.SparseArray;

import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.librtm.data.MessageUtil;
import com.ixtatix.platform.media.camera.util.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RtmLoginManager {

    private final static String TAG = RtmLoginManager.class.getSimpleName();
    private RtmClient mRtmClient;
    private final RtmState mState = new RtmState();//状态通知
    private ICreateToken mCreateToken;
    private final RTMCreateToken tokenManager = new RTMCreateToken();

    private final String mRtmAppId;
    private final Context mContext;
    private String userId;

    /**
     * Static, so it is shared by all instances and refilled by each constructor. setState uses it
     * only for the log prefix, and states outside 1 to 5 are not logged.
     */
    public static final SparseArray<String> mStateHintMsg = new SparseArray<>();

    /**
     * The logout reason for which onLogout ends the app session instead of retrying.
     */
    private static final int LOGOUT_E_KICKED = 8;

    /**
     * In milliseconds, so each retry waits 5 seconds.
     */
    private static final long IM_SERVER_RETRY_INIT_DELAY = 5000;

    private RtmPhoneCallManager.OlaRtmCallEventListener listener;

    public RtmLoginManager(String mRtmAppId, Context mContext) {
        mStateHintMsg.put(5, "RTM 退出状态 Code:");
        mStateHintMsg.put(1, "RTM 链接断开 Code:");
        mStateHintMsg.put(2, "RTM 链接中   Code:");
        mStateHintMsg.put(3, "RTM 链接成功 Code:");
        mStateHintMsg.put(4, "RTM 重新链接 Code:");
        this.mRtmAppId = mRtmAppId;
        this.mContext = mContext;
    }

    /**
     * Returns the live flag itself, so callers see later changes and can also set it.
     */
    public AtomicBoolean isStartServer() {
        return mState.isStartService;
    }

    public boolean isConnect() {
        return mState.isConnect;
    }

    /**
     * Clears only the flag; the next state-3 callback sets it again.
     */
    public void resetConnect() {
        mState.isConnect = false;
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public void setCreateTokenProvider(ICreateToken provider) {
        this.mCreateToken = provider;
    }

    public void init() {
        try {
            // compareAndSet lets only one caller create the client until logoutRtm or a caught
            // failure clears sInit. listener.onInit throws if setListener was never called.
            if (mState.sInit.compareAndSet(false, true)) {
                mRtmClient = RtmClient.createInstance(mContext, mRtmAppId, eventListener);
                RtmCallManager rtmCallManager = mRtmClient.getRtmCallManager();
                rtmCallManager.setEventListener(listener);
                listener.onInit(rtmCallManager);
                mRtmClient.setLogFilter(15);
                mRtmClient.setLogFileSize(8 * 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Not set up, so the next init tries again.
            mState.sInit.set(false);
        }
    }

    public void loginRtm(String userId) {
        try {
            this.userId = userId;
            init();
            // The token is built for the userId just stored, and an empty user id yields an empty
            // token.
            String rtmToken = tokenManager.getToken();
            LogUtils.d(TAG, "=====appId= " + mRtmAppId + "  userId = " + userId + "  sdkVersion = "
                    + RtmClient.getSdkVersion() + " =====", true);
            if (mRtmClient != null) {
                mRtmClient.login(rtmToken, userId, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        LogUtils.d(TAG, " -- LoginRtm onSuccess-- " + userId, true);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        // Each failure reschedules, so login keeps retrying every 5 seconds until
                        // it succeeds or logoutRtm cancels it.
                        reconnectSigDelay();
                        LogUtils.d(TAG, " -- LoginRtm onFailure --  " + errorInfo.toString());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while starting the login is retried the same way as a login failure.
            reconnectSigDelay();
        }
    }


    public void logoutRtm() {
        // The pending retry is removed first, so a scheduled re-login can't undo this logout.
        Standard.getMainHandler().removeCallbacks(mReconnectTask);
        // getAndSet(false) logs out only if init had succeeded, and only once. It also lets the
        // next init build a fresh client.
        if (mRtmClient != null && mState.sInit.getAndSet(false)) {
            LogUtils.d(TAG, " --mRtmClient --> logoutRtm--");
            mRtmClient.logout(null);
        }
        // Release runs even when logout was skipped. Nulling the field makes later sends and token
        // renewals see no client.
        if (mRtmClient != null) {
            LogUtils.d(TAG, " --mRtmClient --> release --");
            mRtmClient.release();
            mRtmClient = null;
        }
        LogUtils.d(TAG, " --logoutRtm--", true);
    }

    public RtmCallEventListener getListener() {
        return listener;
    }

    public void setListener(RtmPhoneCallManager.OlaRtmCallEventListener mListener) {
        this.listener = mListener;
    }

    RtmClientListener eventListener = new RtmClientListener() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // setState updates the flags before setCallbackData acts. For state 5, setState clears
            // isStartService, and onLogout then sets the final value.
            mState.setState(state);
            mState.setCallbackData(state, reason);
        }


        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            LogUtils.d(TAG, "message: " + rtmMessage.getText() + " peerId:" + peerId);
            // Incoming peer messages are handed to the MessageUtil singleton.
            MessageUtil.getInstance().receivedMessage(peerId, rtmMessage);
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {
        }


        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long id) {
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long id) {
        }


        @Override
        public void onTokenExpired() {
            // Renewal asks the provider from setCreateTokenProvider, not the built-in
            // RTMCreateToken. With no provider, a null or empty token, or a released client,
            // nothing is renewed.
            if (mCreateToken == null) {
                return;
            }
            String newToken = mCreateToken.getToken();
            if (newToken == null || "".equals(newToken)) {
                return;
            }
            if (mRtmClient == null) {
                return;
            }
            // The outcome is only logged, and a failed renewal is not retried.
            mRtmClient.renewToken(newToken, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.d(TAG, "---- token renewToken ok --- ");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtils.d(TAG, "---- token renewToken error --- ");
                }
            });
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
        }
    };

    /**
     * Any reason other than 8 marks the service started and schedules a re-login in 5 seconds.
     * Reason 8 marks it stopped and ends the app session.
     */
    public void onLogout(int reason) {
        if (LOGOUT_E_KICKED != reason) {
            mState.isStartService.set(true);
            //继续登录
            reconnectSigDelay();
        } else {
            mState.isStartService.set(false);
            //退出登录
            Standard.logout();
        }
    }

    /**
     * Builds the login token locally from the app id and the current userId. It returns an empty
     * string when there is no user id or when building throws.
     */
    private class RTMCreateToken implements ICreateToken {

        @Override
        public String getToken() {
            if (userId == null || userId.isEmpty()) {
                return "";
            }
            RtmTokenBuilder token = new RtmTokenBuilder();
            String result = "";
            try {
                result = token.buildToken(mRtmAppId,
                        "YOUR_APP_CERTIFICATE",
                        userId,
                        RtmTokenBuilder.Role.Rtm_User,
                        0);
            } catch (Exception e) {
                LogUtils.d(TAG, "call sig login userId = " + userId + " appId = " + mRtmAppId + " token = ", true);
            }
            return result;
        }
    }


    /**
     * Holds the connection flags, the reconnect counter and the init guard. The connection
     * callbacks write them, and the outer class's getters read them.
     */
    public class RtmState {
        private int mReconnectTimes = 0;
        private final AtomicBoolean isStartService = new AtomicBoolean(false);
        private boolean isConnect = false;
        private final AtomicBoolean sInit = new AtomicBoolean(false);

        private void setState(int state) {
            // 3 sets connected. 1 and 5 clear both flags. 2 counts as started while not yet
            // connected. 4 only clears connected. Any other value changes nothing.
            switch (state) {
                case 3://连接成功
                    isConnect = true;
                    break;
                case 1://链接断开
                    isConnect = false;
                    isStartService.set(false);
                    break;
                case 2://链接中
                    isConnect = false;
                    isStartService.set(true);
                    break;
                case 5://链接退出
                    isConnect = false;
                    isStartService.set(false);
                    break;
                case 4://重新链接
                    isConnect = false;
                    break;
            }
            String hintMsg = mStateHintMsg.get(state);
            if (hintMsg != null) {
                LogUtils.d(TAG, hintMsg + state);
            }
        }

        /**
         * 逻辑处理
         */
        public void setCallbackData(int state, int reason) {
            // State 4 counts reconnect attempts and state 3 resets the count. For example, three
            // reconnect callbacks followed by a success give counts 1, 2, 3 and then 0. State 5
            // passes the reason on to onLogout.
            switch (state) {
                case 4: {//重新链接
                    mReconnectTimes++;
                    LogUtil.d(TAG, "mReconnectTimes:" + mReconnectTimes);
                    isStartService.set(true);
                    break;
                }
                case 3: {//连接成功
                    isStartService.set(true);
                    mReconnectTimes = 0;
                    break;
                }
                case 5: {//退出
                    onLogout(reason);
                    break;
                }
            }
        }
    }

    private void reconnectSigDelay() {
        // Removing before posting keeps at most one retry pending, so a second failure within 5
        // seconds restarts the wait instead of stacking logins.
        Standard.getMainHandler().removeCallbacks(mReconnectTask);
        Standard.getMainHandler().postDelayed(mReconnectTask, IM_SERVER_RETRY_INIT_DELAY);
    }

    private final Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            // Logs in again with the last stored userId, which goes through init and so recreates
            // the client if it was released.
            Standard.getMainHandler().removeCallbacks(this);
            loginRtm(userId);
        }
    };

}
