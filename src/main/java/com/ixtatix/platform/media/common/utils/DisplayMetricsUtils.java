/*
 * Converts density-independent pixels to pixels with the system display density, rounded to the
 * nearest whole pixel.
 */
package com.ixtatix.platform.media.common.utils;

import android.content.res.Resources;

public class DisplayMetricsUtils {
    public static int dip2px(float dpValue) {
        return Math.round(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
