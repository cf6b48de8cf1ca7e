/*
 * Holds one type 1 or 2 message that MessageUtil.receivedMessage fills from JSON.
 */
package com.ixtatix.platform.librtm.data;

public class VideoMessage {

    public int messageType;

    public String message;

    public String peerImg;

    public String peerName;

    public String peerId;

    public String sendTimeMills;

}
