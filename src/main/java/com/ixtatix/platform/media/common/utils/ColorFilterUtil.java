package com.ixtatix.platform.media.common.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class ColorFilterUtil {
    /** Tints the drawable with the colour, keeping its shape. */
    public static void setColorFilterSrcIn(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
