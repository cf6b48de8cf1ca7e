/*
 * Rejects GIFs that are too narrow, too short or too large in bytes, and returns a message with
 * the limits. Items that are not GIFs always pass.
 */
package com.ixtatix.platform.media.album.filter;

import android.content.Context;

import com.ixtatix.platform.base.libcommon.R;
import com.ixtatix.platform.media.common.entity.MultiMedia;

/**
 * Refuses GIFs smaller than minWidth x minHeight pixels or larger than maxSizeInBytes.
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, MultiMedia item) {
        if (!item.isGif()) {
            return null;
        }
        if (item.getWidth() < mMinWidth || item.getHeight() < mMinHeight || item.getSize() > mMaxSize) {
            // The byte limit is shown in whole mebibytes by integer division; for example, 5242880
            // shows as 5 and 1500000 as 1.
            return context.getString(R.string.error_gif, mMinWidth, mMinHeight, mMaxSize / 1024 / 1024);
        }
        return null;
    }
}
