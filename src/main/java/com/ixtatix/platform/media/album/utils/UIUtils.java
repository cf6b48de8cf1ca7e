package com.ixtatix.platform.media.album.utils;

import android.content.Context;

public class UIUtils {
    /** The number of grid columns that gives cells closest to gridExpectedSize pixels, at least 1. */
    public static int spanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, Math.round(screenWidth / (float) gridExpectedSize));
    }
}
