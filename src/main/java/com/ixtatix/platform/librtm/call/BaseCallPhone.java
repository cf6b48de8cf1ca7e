/*
 * Holds the shared state of one RTM call: its ringtone, a 30-second timeout on the main handler,
 * and a hangup that runs only once. Subclasses set callStartTime and the remote user, then start
 * the timer. If nothing cancels the timer, it hangs up and posts to isTimeout. hangupCall stops
 * the timer and ringtone before it delegates to the subclass hangup, which reports its outcome
 * through notifyCallEnd into mReason.
 */
package com.ixtatix.platform.librtm.call;

import android.media.MediaPlayer;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.librtm.api.RtmPhoneCallManager;
import com.ixtatix.platform.olalogin.data.People;

import java.io.IOException;

public abstract class BaseCallPhone {

    public static final long ONE_SECOND = 1000;
    public static final String TAG = "VideoCall";
    public static final long VIDEO_CALL_TIME_OUT = 30 * ONE_SECOND;   //呼叫超时时间(ms)

    /**
     * Keys of the JSON object sent as invitation content; the user entry holds Base64-encoded JSON
     * of a People record.
     */
    public static final String KEY_USER = "user";
    public static final String KEY_PEER_TOKEN = "token";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_RELATIONSHIP = "relationship";
    public static final String KEY_CALL_TYPE = "callType";
    public static final String KEY_PASSIVE = "passive";

    boolean isAccepted = false;         //对通话进行accept
    boolean isHangedUp = false;         //对通话进行挂断
    public boolean isNeedRing = false;         //是否需要响铃
    boolean isConnected = false;     //对端连接上
    boolean isHangedUpByTimeout = false;      //被timeout挂掉

    /**
     * Wall-clock start in ms; isTimeout measures elapsed time from here, so a subclass must set it
     * before any timeout check.
     */
    long callStartTime;

    public String roomId;

    public SingleLiveData<CallEndReason> mReason = new SingleLiveData<>();
    public SingleLiveData<Boolean> connectOk = new SingleLiveData<>();
    public SingleLiveData<Boolean> isTimeout = new SingleLiveData<>();
    public RtmPhoneCallManager mCallManager;

    LifecycleOwner lifecycleOwner;

    private People mRemoteUser;


    private MediaPlayer mPlayer;

    public People getRemoteUser() {
        return mRemoteUser;
    }

    public void setRemoteUser(People remoteUser) {
        this.mRemoteUser = remoteUser;
    }

    public void setRtmPhoneCallManager(RtmPhoneCallManager rtmPhoneCallManager) {
        this.mCallManager = rtmPhoneCallManager;
    }




    public void stopTimeOutTask() {
        Standard.getMainHandler().removeCallbacks(mTimeOutTask);
    }

    /**
     * The timeout flag is set before hangupCall so that isTimeout still reports true after
     * isHangedUp becomes true.
     */
    private final Runnable mTimeOutTask = () -> {
        isHangedUpByTimeout = true;
        hangupCall();
        isTimeout.postValue(true);
    };

    public void startTimeOutTask() {
        //send a time out error
        Standard.getMainHandler().postDelayed(mTimeOutTask, VIDEO_CALL_TIME_OUT);
    }

    /*
     * 播放拨号/振铃的音乐
     */
    public void playRingtone() {
        LogUtils.e(TAG, "playRingtone start");
        // The player is created lazily and reused; getRingTone can return null, so start is
        // guarded.
        if (mPlayer == null) {
            mPlayer = getRingTone();
        }
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /*
     *停止拨号/振铃音乐
     */
    public void stopRingtone() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            // A stopped player must be prepared again before it can restart, so it is released and
            // cleared, and the next playRingtone builds a new one.
            mPlayer.release();
            mPlayer = null;
            LogUtils.e(TAG, "stopRingtone success");
        }
    }

    /*
     * 得到播放IO
     */
    private MediaPlayer getRingTone() {
        LogUtils.e(TAG, "getRingTone");
        MediaPlayer target = null;
        // Prefers the custom ring file, looped and prepared synchronously; on IOException that
        // player is released and the system default ringtone is used instead.
        if (VideoConstants.INSTANCE.getRingFile().exists()) {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(VideoConstants.INSTANCE.getRingFile().getPath());
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                target = mediaPlayer;
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
            }
        }
        if (target == null) {
            target = MediaPlayer.create(Standard.getApp(), Settings.System.DEFAULT_RINGTONE_URI);
        }
        return target;
    }


    public void hangupCall() {
        // Repeat calls do nothing; the pending timeout task is removed first so it cannot later
        // post a timeout for a call that has already ended.
        if (!isHangedUp) {
            stopTimeOutTask();
            stopRingtone();
            hangup();
            isHangedUp = true;
        }
    }

    public Boolean isTimeout() {
        // True only for an unanswered, unconnected call that is still open or was ended by the
        // timer, once 18 s (30 s minus 12 s) have passed; e.g. 20000 ms after callStartTime it
        // holds, and at 15000 ms it does not.
        return !isAccepted && (!isHangedUp || isHangedUpByTimeout) && !isConnected &&
                (System.currentTimeMillis() - callStartTime >= VIDEO_CALL_TIME_OUT - 12 * ONE_SECOND);
    }

    abstract void hangup();

    void notifyCallEnd(CallEndReason reason) {
        mReason.postValue(reason);
    }

    public String getRoomId() {
        return roomId;
    }
}
