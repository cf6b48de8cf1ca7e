// Stand-in for the Agora RTC SDK (3.x API): engine events, no-op by default; delivered on the main thread.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** Fired once per remote user that joined with video enabled; width/height are its encoder dimensions. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0 = the user left the channel. */
    public void onUserOffline(int uid, int reason) {
    }
}
