/*
 * Places an outgoing video call over the shared RTM call manager. The constructor builds the
 * invitation payload and registers three observers for the accepted, refused and failed events.
 * call() then sends the invitation. An acceptance for this callee opens the video chat page, and a
 * refusal or failure reports an end reason. The observers are registered with observeForever and
 * are not tied to the lifecycle owner, so each finishing path calls end() to detach them.
 */
package com.ixtatix.platform.librtm.call;

import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.libnet.security.Base64Utils;
import com.ixtatix.platform.libnet.utils.UGson;
import com.ixtatix.platform.librtm.data.CallPhoneToken;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olalogin.data.People;

import io.agora.rtm.LocalInvitation;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCallPhone extends BaseCallPhone {
    private String roomId;

    /**
     * JSON string sent as the invitation's extra content in call(). It is assigned as the last
     * step of the try block, so it stays null if building the JSON throws.
     */
    private String mInviteExtra;

    /**
     * Each side of the call uses a different token: the target token travels inside the
     * invitation, and the caller's own token is passed to the video chat page on acceptance.
     */
    private CallPhoneToken callPhoneToken;
    /**
     * Null until call() runs; hangup() only cancels the invitation when it is set.
     */
    private LocalInvitation localInvitation;
    private People mSender;

    // 被叫接受了邀请
    private Observer<Pair<String, LocalInvitation>> mLocalInvitation = new Observer<Pair<String, LocalInvitation>>() {

        @Override
        public void onChanged(Pair<String, LocalInvitation> localPair) {
            // The call manager's LiveData is shared by all invitations, so only events for this
            // call's callee are acted on, and only they detach this call's observers.
            if (localPair.second.getCalleeId().equals(getRemoteUser().getUserId())) {
                LogUtil.d("VideoCall", "被叫已经接受邀请");

                Standard.printTrack("videoCall---");

                // Setting isConnected changes later end reasons, since both getHangupReason() and
                // onInviteEndByPeer() check it.
                isConnected = true;
                stopTimeOutTask();

                if (!isAccepted) {
                    isAccepted = true;

                }
                connectOk.postValue(true);
                gotoVideoCallActivityPage();
                // No end reason is reported here because the call carries on in the video page;
                // the observers are only detached.
                end();
            }
        }
    };

    private Observer<Pair<String, LocalInvitation>> refusedObserver = new Observer<Pair<String, LocalInvitation>>() {
        @Override
        public void onChanged(Pair<String, LocalInvitation> pair) {
            // The ringtone stops for every refusal event, including those for other callees; the
            // end reason is reported only for this call's callee.
            LogUtils.e("VideoCall", "被叫已经拒绝邀请");
            LocalInvitation invitation = pair.second;
            stopRingtone();
            if (invitation.getCalleeId().equals(getRemoteUser().getUserId())) {
                if (isConnected) {
                    onInviteEndByPeer();
                } else {
                    // Refused before connecting gives BE_DENIED. notifyCallEnd() already calls
                    // end(), so end() runs twice, and removing an observer that is already gone
                    // has no effect.
                    notifyCallEnd(CallEndReason.BE_DENIED);
                }
                end();
            }
        }
    };

    /**
     * Any failure for this callee is reported as CANCEL, whatever the Integer in the pair holds.
     */
    Observer<Pair<Integer, LocalInvitation>> failureObserver = new Observer<Pair<Integer, LocalInvitation>>() {
        @Override
        public void onChanged(Pair<Integer, LocalInvitation> pair) {

            LocalInvitation localInvitation = pair.second;
            stopRingtone();
            if (localInvitation.getCalleeId().equals(getRemoteUser().getUserId())) {
                LogUtils.e("VideoCall", "呼叫邀请失败");
                notifyCallEnd(CallEndReason.CANCEL);
                end();
            }
        }
    };

    /**
     * relationship and inviterPassive only travel inside the invitation payload, and needRing
     * decides whether call() plays the ringtone.
     */
    public SendCallPhone(LifecycleOwner owner,
                         People sender,
                         People receiver,
                         int relationship,
                         CallPhoneToken callPhoneToken,
                         boolean needRing, boolean inviterPassive) {
        this.callPhoneToken = callPhoneToken;
        setRtmPhoneCallManager(Standard.rtmCallManager());
        isNeedRing = needRing;
        this.lifecycleOwner = owner;
        // The sender is turned into JSON with Gson and then Base64-encoded, so the callee gets it
        // as one string field, e.g.
        // {"user":"<base64>","relationship":1,"token":"...","roomId":"...","passive":false}.
        String user = UGson.toJson(sender);
        String encodeSend = Base64Utils.base64Encode(user);
        JSONObject object = new JSONObject();
        try {
            roomId = callPhoneToken.getRoomId();
            object.put("user", encodeSend);
            object.put("relationship", relationship);
            object.put("token", callPhoneToken.getTargetAccessAgoraToken());
            object.put("roomId", callPhoneToken.getRoomId());
            object.put("passive", inviterPassive);
            mInviteExtra = object.toString();
            LogUtils.d("VideoCall", "invite extra created, roomId = " + roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSender = sender;
        // The remote user is set before the observers are registered, because every observer
        // compares event callee ids against getRemoteUser().
        setRemoteUser(receiver);
        initEvent();
    }

    private void initEvent() {
        mCallManager.mLocalInvitationAccepted.observeForever(mLocalInvitation);
        mCallManager.onLocalInvitationRefused.observeForever(refusedObserver);
        mCallManager.onLocalInvitationFailure.observeForever(failureObserver);
    }

    private void gotoVideoCallActivityPage() {
        People remoteUser = getRemoteUser();
        OlaRouter.startVideoChatActivity(remoteUser.getUserId(),
                remoteUser.getUserName(),
                remoteUser.getUserHeadUrl(),
                remoteUser.getRelation(),
                callPhoneToken.getMeAccessAgoraToken(),
                callPhoneToken.getRoomId(),
                remoteUser.getCountryCityName());

        Standard.printTrack("videocall===");
    }

    /**
     * The steps run in order: optional ringtone, start time, timeout task, invitation, then the
     * status query. The returned invitation is kept so that hangup() can cancel it.
     */
    public void call() {
        if (isNeedRing)
            playRingtone();

        LogUtils.i("VideoCall", "start call()");

        callStartTime = System.currentTimeMillis();

        startTimeOutTask();

        localInvitation = mCallManager.channelInviteUser(getRemoteUser().getUserId(), mInviteExtra);
        mCallManager.queryUserStatus(getRemoteUser().getUserId());
    }

    /**
     * The reason is computed before the invitation is ended, and notifyCallEnd() then detaches the
     * observers.
     */
    @Override
    void hangup() {
        LogUtils.i("VideoCall", "NO_ANSWER");
        String remoteUserId = getRemoteUser().getUserId();
        CallEndReason reason = getHangupReason();

        if (localInvitation != null) {
            mCallManager.channelInviteEnd(remoteUserId, localInvitation);
        }

        notifyCallEnd(reason);
    }

    /**
     * Checks are made in priority order: connected gives BE_HANGUP_BY_RECEIVER, then a timeout
     * gives NO_ANSWER, and otherwise the peer ended an unanswered invitation, giving DENIED.
     */
    public void onInviteEndByPeer() {

        notifyCallEnd(isConnected ? CallEndReason.BE_HANGUP_BY_RECEIVER
                : isTimeout() ? CallEndReason.NO_ANSWER : CallEndReason.DENIED);
    }

    /**
     * Adds end() so that every reported end also detaches this call's observers.
     */
    @Override
    void notifyCallEnd(CallEndReason reason) {
        super.notifyCallEnd(reason);
        end();
    }

    /**
     * The timeout is checked first, so a timed-out call gives NO_ANSWER even if connected. With no
     * timeout and no connection the result is CANCEL.
     */
    private CallEndReason getHangupReason() {
        return isTimeout() ? CallEndReason.NO_ANSWER
                : isConnected ? CallEndReason.HANGUP_BY_CALLER : CallEndReason.CANCEL;
    }

    /**
     * Repeat calls change nothing, since removing an observer that is not registered has no
     * effect.
     */
    public void end() {
        mCallManager.onLocalInvitationRefused.removeObserver(refusedObserver);
        mCallManager.onLocalInvitationFailure.removeObserver(failureObserver);
        mCallManager.mLocalInvitationAccepted.removeObserver(mLocalInvitation);
    }
}
