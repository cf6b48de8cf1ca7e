package com.ixtatix.platform.base.utils;

/** Guards against a second tap arriving right after the first. */
public class FastUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    /** True if the previous accepted click was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClick < MIN_INTERVAL) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
