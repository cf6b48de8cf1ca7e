/*
 * Runs a background countdown that posts the elapsed milliseconds at every interval and posts a
 * time-up flag once the total is reached. setMaxTime and setRepeatSpaceTime must be called before
 * start(). end() stops the countdown early without posting time-up, and while paused the elapsed
 * time does not advance.
 */
package com.ixtatix.platform.olauser.utils;

import com.ixtatix.platform.base.livedata.SingleLiveData;

public class TimeLimit extends Thread {
    private long mMaxTime;
    private int mRepeatSpaceTime;

    private volatile boolean mEnd = false;

    public SingleLiveData<Long> mRepeatTimeData = new SingleLiveData<>();
    public SingleLiveData<Boolean> mTimeUpData = new SingleLiveData<>();

    private  boolean mOver = false;
    private volatile boolean mPaused = false;

    @Override
    public void run() {
        super.run();
        long elapsedTime = 0 ;
        while (elapsedTime < mMaxTime && !mEnd){
            if (mPaused) continue;
            mRepeatTimeData.postValue(elapsedTime);
            try {
                sleep(mRepeatSpaceTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            elapsedTime += mRepeatSpaceTime;
        }
        // For example, a max of 3000 with an interval of 1000 posts 0, 1000 and 2000, then reaches
        // 3000 and posts true. A max of 0 posts true without any ticks, while end() leaves elapsed
        // below max and posts nothing.
        if (elapsedTime >= mMaxTime) {
            mTimeUpData.postValue(true);
        }

        mOver = true;
    }

    public void end() {
        mEnd = true;
        interrupt();
    }

    public void stopLimit() {
        mPaused = true;
    }

    public void resumeLimit() {

        mPaused = false;
    }

    public void setRepeatSpaceTime(int repeatSpaceTime) {
        mRepeatSpaceTime = repeatSpaceTime;
    }

    public void setMaxTime(long time) {
        mMaxTime = time ;
    }

    public boolean isEnded() {
        return mEnd || mOver;
    }

}
