/*
 * Holds the three values an outgoing call needs: the room id, the caller's own token for opening
 * the video chat page, and the callee's token that is sent inside the invitation.
 */
package com.ixtatix.platform.librtm.data;

public class CallPhoneToken {
    // 此次通话的 roomId
    private String roomId;
    // 主叫用户的 agora token
    private String meAccessAgoraToken;
    // 被叫用户的 agora token，随邀请发送给被叫
    private String targetAccessAgoraToken;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMeAccessAgoraToken() {
        return meAccessAgoraToken;
    }

    public void setMeAccessAgoraToken(String meAccessAgoraToken) {
        this.meAccessAgoraToken = meAccessAgoraToken;
    }

    public String getTargetAccessAgoraToken() {
        return targetAccessAgoraToken;
    }

    public void setTargetAccessAgoraToken(String targetAccessAgoraToken) {
        this.targetAccessAgoraToken = targetAccessAgoraToken;
    }
}
