// Stand-in for the Agora RTC SDK (3.x API): a plain in-process stand-in. Engines in the same channel
// within this JVM see each other as remote users; no media flows, video views are plain placeholders.
// Tokens are not checked. Events are posted to the main Looper and dropped once the engine is destroyed.
package io.agora.rtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    /** The engine the static destroy() ends: the one created last. */
    private static RtcEngine current;
    private static int lastAssignedUid = 10000;

    private final IRtcEngineEventHandler handler;
    private volatile boolean destroyed;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean frontCamera = true;
    private BeautyOptions beautyOptions;
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x360;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        current = new RtcEngine(handler);
        return current;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Leaves the channel of the engine created last and stops its events; does nothing if there is none. */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current.destroyed = true;
            current = null;
        }
    }

    public int enableVideo() {
        synchronized (RtcEngine.class) {
            videoEnabled = true;
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyOptions = enabled ? options : null;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        synchronized (RtcEngine.class) {
            dimensions = config.dimensions;
        }
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        canvas.view.setBackgroundColor(Color.DKGRAY);
        canvas.view.setContentDescription("local video");
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        canvas.view.setBackgroundColor(Color.GRAY);
        canvas.view.setContentDescription("remote video " + canvas.uid);
        return 0;
    }

    /** A uid of 0 gets one assigned. Returns -17 when this engine is already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (destroyed || channelName == null || channelName.isEmpty()) {
                return -2;
            }
            if (channel != null) {
                return -17;
            }
            final int joinedUid = optionalUid != 0 ? optionalUid : ++lastAssignedUid;
            channel = channelName;
            uid = joinedUid;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            post(h -> h.onJoinChannelSuccess(channelName, joinedUid, 0));
            for (RtcEngine other : members) {
                other.seeJoined(this);
                seeJoined(other);
            }
            members.add(this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            final int leftUid = uid;
            for (RtcEngine other : members) {
                other.post(h -> h.onUserOffline(leftUid, 0));
            }
            channel = null;
            return 0;
        }
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** Tells this engine that remote joined the channel, and shows its first frame if remote sends video. */
    private void seeJoined(RtcEngine remote) {
        final int remoteUid = remote.uid;
        post(h -> h.onUserJoined(remoteUid, 0));
        if (remote.videoEnabled) {
            final VideoEncoderConfiguration.VideoDimensions size = remote.dimensions;
            post(h -> h.onFirstRemoteVideoDecoded(remoteUid, size.width, size.height, 0));
        }
    }

    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                event.on(handler);
            }
        });
    }

    private interface Event {
        void on(IRtcEngineEventHandler handler);
    }
}
