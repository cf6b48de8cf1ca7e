/*
 * Connects RTM call-invitation signalling to the app in both directions. SDK events reach the
 * inner listener, which logs them and republishes them through the public SingleLiveData fields
 * for observers to watch. The channelInvite* methods pass the app's call actions to the
 * RtmCallManager, but only while the login manager reports a connection. The constructor registers
 * the listener on the login manager, and the call manager reference is set only when the
 * listener's onInit runs. Incoming invitations are turned into a ReceiveCallPhone on the main
 * thread, or refused at once when Standard reports busy.
 */
package com.ixtatix.platform.librtm.api;

import android.util.Pair;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.librtm.call.ReceiveCallPhone;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

import java.util.HashSet;
import java.util.Map;

public class RtmPhoneCallManager implements IPhoneCallManager {
    /**
     * Null until OlaRtmCallEventListener.onInit stores the SDK's manager; every channelInvite*
     * method dereferences it, so that callback must have run before any call action.
     */
    private RtmCallManager mCallManager;
    private static String TAG = "RtmCallEventListener";
    private RtmLoginManager rtmLoginManager;

    /**
     * Filled by queryUserStatus with a peer-id to online-flag map; a null or empty result is never
     * posted.
     */
    public SingleLiveData<Map<String, Boolean>> mUserOnLineData = new SingleLiveData<>();
    public SingleLiveData<LocalInvitation> mLocalInvitationReceivedByPeer = new SingleLiveData<>();
    /**
     * The pair holds the callee's response string first and the invitation second; the refused
     * stream below uses the same layout.
     */
    public SingleLiveData<Pair<String, LocalInvitation>> mLocalInvitationAccepted = new SingleLiveData<>();
    public SingleLiveData<Pair<String, LocalInvitation>> onLocalInvitationRefused = new SingleLiveData<>();
    public SingleLiveData<LocalInvitation> onLocalInvitationCanceled = new SingleLiveData<>();
    /**
     * The pair holds the SDK error code and the invitation that failed.
     */
    public SingleLiveData<Pair<Integer, LocalInvitation>> onLocalInvitationFailure = new SingleLiveData<>();

    /**
     * Callee-side event: the caller withdrew an invitation that this side had received.
     */
    public SingleLiveData<RemoteInvitation> onRemoteInvitationCanceled = new SingleLiveData<>();

    /**
     * rtmLoginManager is assigned before setListener, so it is kept even when registering the
     * listener throws; that exception is printed and swallowed.
     */
    public RtmPhoneCallManager(RtmLoginManager manager) {
        try {
            rtmLoginManager = manager;
            manager.setListener(new OlaRtmCallEventListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A non-static inner class, so its callbacks write straight into the outer manager's fields
     * and LiveData streams.
     */
    public class OlaRtmCallEventListener implements RtmCallEventListener {
        public void onInit(RtmCallManager callManager) {
            mCallManager = callManager;
        }

        /**
         * 返回给主叫：被叫已收到呼叫邀请
         */
        @Override
        public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
            LogUtils.d(TAG, "返回给主叫：被叫已收到呼叫邀请, ChannelId = %s, CalleeId = %s", localInvitation.getChannelId(), localInvitation.getCalleeId());
            // postValue lets this callback publish from whatever thread the SDK uses.
            mLocalInvitationReceivedByPeer.postValue(localInvitation);
        }

        @Override
        public void onLocalInvitationAccepted(LocalInvitation localInvitation, final String response) {
            LogUtils.d(TAG, "返回给主叫：被叫已接收呼叫邀请:, ChannelId = %s, CalleeId = %s, response = %s",
                    localInvitation.getChannelId(), localInvitation.getCalleeId(), response);
            mLocalInvitationAccepted.postValue(new Pair<>(response, localInvitation));
        }

        /**
         * 返回给主叫，被叫已拒绝呼叫邀请, 挂电话
         */
        @Override
        public void onLocalInvitationRefused(LocalInvitation localInvitation, final String response) {
            LogUtils.d(TAG, "返回给主叫：被叫已拒绝呼叫邀请, ChannelId = %s, CalleeId = %s, response = %s",
                    localInvitation.getChannelId(), localInvitation.getCalleeId(), response);
            onLocalInvitationRefused.postValue(new Pair<>(response, localInvitation));
        }

        /**
         * 返回给主叫，被主叫已取消邀请
         */
        @Override
        public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
            LogUtils.d(TAG, "返回给主叫：呼叫邀请已被取消 ChannelId = %s, CalleeId = %s ", localInvitation.getChannelId(), localInvitation.getCalleeId());
            onLocalInvitationCanceled.postValue(localInvitation);
        }

        /**
         * 返回给主叫，呼叫邀请过程失败
         */
        @Override
        public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
            LogUtils.d(TAG, "返回给主叫：呼叫邀请过程失败  ChannelId = %s, CalleeId = %s, response = %s errorCode= %s ",
                    localInvitation.getChannelId(), localInvitation.getCalleeId(), localInvitation.getResponse(), errorCode);
            onLocalInvitationFailure.postValue(new Pair<>(errorCode, localInvitation));
        }

        /**
         * 被叫收到主叫的呼叫邀请，忙碌时直接拒绝
         */
        @Override
        public void onRemoteInvitationReceived(final RemoteInvitation remoteInvitation) {
            // When busy, the invitation is refused here and nothing is published, so the UI never
            // learns of the call.
            if (!Standard.isBusy()) {
                LogUtils.d(TAG, "返回给被叫：收到一个呼叫邀请 ", true);
                // The ReceiveCallPhone is built and announced on the main thread, and the toast
                // shows the remote user name from it.
                ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ReceiveCallPhone remoteCall = new ReceiveCallPhone(remoteInvitation);
                        LogUtils.d("videoCall remoteCall" + remoteCall.getRemoteUser().getUserId());
                        ToastUtils.showShort("收到来电。remoteName:" + remoteCall.getRemoteUser().getUserName());
                        Standard.getReceiveCallLiveData().postValue(remoteCall);
                    }
                });
            } else {
                // Reuses the public refuse path, so the refusal is sent only while connected.
                channelInviteRefuse(remoteInvitation.getCallerId(), remoteInvitation);
            }
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
            LogUtils.d(TAG, "返回给被叫：主叫已取消呼叫邀请 remoteChannelId = %s,callId = %s, remoteResponse = %s", remoteInvitation.getChannelId(), remoteInvitation.getCallerId(), remoteInvitation.getResponse());
            onRemoteInvitationCanceled.postValue(remoteInvitation);
        }

        @Override
        public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
            // The callee-side accepted, refused and failure events are only logged; no LiveData is
            // posted for them.
            LogUtils.d(TAG, "onRemoteInvitationAccepted", true);
        }

        /**
         * 远端拒绝，主动挂断的
         */
        @Override
        public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
            LogUtils.d(TAG, "onRemoteInvitationRefused", true);
        }

        @Override
        public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
            LogUtils.d(TAG, "onRemoteInvitationFailure " + errorCode, true);
        }
    }

    /**
     * 接受来电邀请
     */
    @Override
    public void channelInviteAccept(String callerId, RemoteInvitation remoteInvitation) {
        // When not connected, nothing is sent and the caller is not told; both result callbacks
        // are empty, so the outcome is never passed on.
        if (rtmLoginManager.isConnect()) {
            mCallManager.acceptRemoteInvitation(remoteInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    /**
     * 本地取消连接
     */
    @Override
    public void channelInviteEnd(String callerId, LocalInvitation localInvitation) {
        //取消呼叫/邀请，主叫取消呼叫
        if (rtmLoginManager.isConnect()) {
            ResultCallback<Void> callback = new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            };
            // Withdraws an outgoing invitation; the callerId argument plays no part in the call.
            mCallManager.cancelLocalInvitation(localInvitation, callback);
        }

    }

    /**
     * 主动挂断，被叫方主动挂掉通话
     */
    @Override
    public void channelInviteEnd(String callerId, RemoteInvitation remoteInvitation) {
        if (rtmLoginManager.isConnect()) {
            ResultCallback<Void> callback = new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            };
            // Ends the callee's side with the same SDK refuse call that channelInviteRefuse makes,
            // only without the log line.
            mCallManager.refuseRemoteInvitation(remoteInvitation, callback);
        }
    }

    /**
     * 拒绝未接听的来电邀请
     */
    @Override
    public void channelInviteRefuse(String callerId, RemoteInvitation remoteInvitation) {
        if (rtmLoginManager.isConnect()) {
            LogUtils.d(TAG, "call refuseRemoteInvitation");
            mCallManager.refuseRemoteInvitation(remoteInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    /**
     * 创建邀请实例,发起呼叫
     */
    @Override
    public LocalInvitation channelInviteUser(String calleeId, String content) {
        // Returns null when not connected, so callers must check the result before keeping it.
        if (rtmLoginManager.isConnect()) {
            //2 创建一个呼叫邀请的实例
            LocalInvitation localInvitation = mCallManager.createLocalInvitation(calleeId);
            // The content string travels with the invitation to the callee.
            localInvitation.setContent(content);

            //3发送呼叫邀请
            mCallManager.sendLocalInvitation(localInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });

            // Returned straight after sending is queued, before the send result is known; later
            // progress arrives through the listener's caller-side events.
            return localInvitation;
        }
        return null;
    }


    @Override
    public void queryUserStatus(String userId) {
        // A one-element set, because the SDK query takes a collection of peer ids.
        HashSet<String> peers = new HashSet<>();
        peers.add(userId);
        RtmClient rtmClient = rtmLoginManager.getRtmClient();
        // Both a client and a live connection are needed; otherwise the query is skipped and no
        // status is posted.
        if (rtmClient != null && rtmLoginManager.isConnect()) {
            rtmClient.queryPeersOnlineStatus(peers, new ResultCallback<Map<String, Boolean>>() {
                @Override
                public void onSuccess(Map<String, Boolean> map) {
                    // Null or empty maps are dropped, so observers keep their last value.
                    if (map != null && !map.isEmpty()) {
                        mUserOnLineData.postValue(map);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        }
    }
}
