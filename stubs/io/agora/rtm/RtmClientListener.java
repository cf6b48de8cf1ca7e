// Stand-in for the Agora RTM SDK (1.x API): client events of the in-process relay, delivered on the main thread.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    /** state: 1 disconnected, 2 connecting, 3 connected, 5 aborted; reason 8 = the same user id logged in elsewhere. */
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
