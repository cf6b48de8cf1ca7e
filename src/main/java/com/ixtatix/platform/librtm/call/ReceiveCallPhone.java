/*
 * Represents an incoming call built from an RTM RemoteInvitation. The constructor starts the call
 * clock and parses the invitation's JSON into the caller's People record, token, room id, relation
 * and passive flag. answerCall accepts once and opens the video chat screen with those values.
 * hangup ends or refuses the invitation, depending on whether the peer connected, then posts a
 * reason chosen from the inherited flags and isTimeout.
 */
package com.ixtatix.platform.librtm.call;

import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.libnet.security.Base64Utils;
import com.ixtatix.platform.libnet.utils.UGson;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olalogin.data.People;

import io.agora.rtm.RemoteInvitation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 受叫,呼入的电话
 * 受叫需要对发起与对端无连接情况做超时处理
 */
public class ReceiveCallPhone extends BaseCallPhone implements Serializable {

    private String token;


    private Boolean isPassiveFramePhone;

    private RemoteInvitation remoteInvitation;

    public Boolean getPassiveFramePhone() {
        return isPassiveFramePhone;
    }

    public void setPassiveFramePhone(Boolean passiveFramePhone) {
        isPassiveFramePhone = passiveFramePhone;
    }


    public ReceiveCallPhone(RemoteInvitation remoteInvitation) {
        LogUtil.i("ReceiveCallPhone", "ReceiveCallPhone receive init");
        String content = remoteInvitation.getContent();
        callStartTime = System.currentTimeMillis();
        setRtmPhoneCallManager(Standard.rtmCallManager());
        LogUtil.i(remoteInvitation.getContent());
        try {
            JSONObject contentObject = new JSONObject(content);
            // A missing relationship defaults to 4 and a missing passive flag to false, but user,
            // token and roomId are required: getString throws JSONException, which is caught and
            // logged, leaving the later fields unset.
            int relationship = contentObject.optInt(KEY_RELATIONSHIP, 4);
            isPassiveFramePhone = contentObject.optBoolean(KEY_PASSIVE, false);
            String base64UserObject = contentObject.getString(KEY_USER);
            token = contentObject.getString(KEY_PEER_TOKEN);
            roomId = contentObject.getString(KEY_ROOM_ID);
            // The user entry is Base64-decoded, then parsed from JSON into People, and receives
            // the relationship taken from the outer object.
            People user = UGson.toObject(Base64Utils.base64Decode(base64UserObject), People.class);
            user.setRelation(relationship);
            setRemoteUser(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mReceiver = Standard.getUserManager().getUserInfo();
        this.remoteInvitation = remoteInvitation;
    }

    public final void answerCall() {
        // A second answer does nothing; the ringtone stops before the chat page opens.
        if (!isAccepted) {
            if (remoteInvitation != null) {
                mCallManager.channelInviteAccept(getRemoteUser().getUserId(), remoteInvitation);
            }
            stopRingtone();
            isAccepted = true;
            //进入videoChat页面
            gotoVideoChatCallPage();
        }

    }

    private void gotoVideoChatCallPage() {
        People remote = getRemoteUser();
        OlaRouter.startVideoChatActivity(remote.getUserId(),
                remote.getUserName(),
                remote.getUserHeadUrl(),
                remote.getRelation(),
                token,
                roomId,
                remote.getCountryCityName());
    }

    @Override
    void hangup() {
        LogUtils.i(TAG, "NO_ANSWER");
        String toUserId = getRemoteUser().getUserId();
        CallEndReason reason = getHangupReason();
        if (remoteInvitation != null) {
            // After the peer has connected, the invitation is ended; before that, it is refused.
            if (isConnected) {
                mCallManager.channelInviteEnd(toUserId, remoteInvitation);
            } else {
                mCallManager.channelInviteRefuse(toUserId, remoteInvitation);
            }
        }
        notifyCallEnd(reason);
    }

    public void onInviteEndByPeer() {
        LogUtils.d(TAG, "invite end by peer");
        stopRingtone();
        try {
            // When the caller ends the invite, the reason is BE_HANGUP_BY_CALLER if connected,
            // MISSED once the 18 s window of isTimeout has passed, and BE_CANCEL otherwise.
            CallEndReason reason = isConnected ? CallEndReason.BE_HANGUP_BY_CALLER :
                    isTimeout() ? CallEndReason.MISSED : CallEndReason.BE_CANCEL;
            notifyCallEnd(reason);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CallEndReason getHangupReason() {
        // A timed-out hangup gives MISSED unless accepted; otherwise a connected call gives
        // HANGUP_BY_RECEIVER and an unconnected one DENIED, e.g. rejecting after 5 s gives DENIED.
        if (isTimeout()) {
            return isAccepted ? CallEndReason.HANGUP_BY_RECEIVER : CallEndReason.MISSED;
        } else {
            return isConnected ? CallEndReason.HANGUP_BY_RECEIVER : CallEndReason.DENIED;
        }
    }

    @Override
    void notifyCallEnd(CallEndReason reason) {
        // Also stops the ringtone, so any end reported through this method, from either side,
        // silences it.
        super.notifyCallEnd(reason);
        stopRingtone();
    }

    private People mReceiver;
}
