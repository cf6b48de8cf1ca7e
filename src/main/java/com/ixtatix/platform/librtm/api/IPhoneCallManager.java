package com.ixtatix.platform.librtm.api;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public interface IPhoneCallManager {
    /**
     * 用户发起频道邀请
     *
     * @param peerId      远端ID
     * @param channelId   频道ID
     * @return localInvitation 频道邀请
     */
    LocalInvitation channelInviteUser(String peerId, String channelId);

    /**
     * 用户接受频道邀请
     *
     * @param peerId      远端ID
     * @param remoteInvitation
     */
    void channelInviteAccept(String peerId, RemoteInvitation remoteInvitation);

    /**
     * 用户拒绝频道邀请
     *
     * @param peerId      远端ID
     * @param remoteInvitation
     */
    void channelInviteRefuse(String peerId, RemoteInvitation remoteInvitation);


    /**
     * 用户结束频道邀请
     *
     * @param peerId      远端ID
     * @param remoteInvitation
     */
    void channelInviteEnd(String peerId, RemoteInvitation remoteInvitation);

    /**
     * 用户结束频道邀请
     *
     * @param peerId      远端ID
     * @param localInvitation
     */
    void channelInviteEnd(String peerId, LocalInvitation localInvitation);


    /**
     * 用户在线状态查询
     *
     * @param peerId      远端ID
     */
    void queryUserStatus(String peerId);
}
