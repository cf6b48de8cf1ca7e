// Stand-in for the Agora RTC SDK (3.x API): beauty filter settings; the stand-in only keeps them.
package io.agora.rtc.video;

public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float rednessLevel;
    public float smoothnessLevel;
}
