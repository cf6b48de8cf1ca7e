// Stand-in for the Agora RTC SDK (3.x API): video encoder settings; the stand-in reports the dimensions
// to remote users in onFirstRemoteVideoDecoded.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);

    public final VideoDimensions dimensions;
    public final FRAME_RATE frameRate;
    public final int bitrate;
    public final ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only one frame rate and one orientation mode are defined here, unlike the real SDK, which
     * offers several of each.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }
}
