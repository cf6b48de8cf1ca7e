package com.ixtatix.platform.media.album.filter;

import android.content.Context;

import com.ixtatix.platform.media.common.entity.MultiMedia;

/**
 * Decides whether an item may be selected.
 */
public abstract class Filter {
    /** Returns the reason the item is refused, or null when it may be selected. */
    public abstract String filter(Context context, MultiMedia item);
}
