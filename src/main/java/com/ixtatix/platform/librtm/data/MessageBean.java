package com.ixtatix.platform.librtm.data;

/**
 * One chat message of a conversation, kept in MessageListBean and stored with Hawk. userId, userName
 * and headImg describe the sender side of the payload, peer* the other side. messageState 1 is sent,
 * 2 failed, 0 still sending.
 */
public class MessageBean {

    private String account;
    private boolean beSelf;
    private String userId;
    private String userName;
    private String headImg;
    private String peerId;
    private String peerName;
    private String peerHeadImg;
    private String message;
    private long sendTimeMillis;
    private boolean read;
    private int messageState;
    private int messageType;

    /**
     * @param account the conversation's account as the caller names it
     * @param beSelf  true for a message this user sent
     */
    public MessageBean(String account, boolean beSelf) {
        this.account = account;
        this.beSelf = beSelf;
    }


    public boolean isBeSelf() {
        return beSelf;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getPeerHeadImg() {
        return peerHeadImg;
    }

    public void setPeerHeadImg(String peerHeadImg) {
        this.peerHeadImg = peerHeadImg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTimeMillis() {
        return sendTimeMillis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.sendTimeMillis = sendTimeMillis;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }


    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
