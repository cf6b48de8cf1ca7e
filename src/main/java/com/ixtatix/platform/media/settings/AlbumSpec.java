/*
 * One process-wide instance holding the album settings as public mutable fields; reset restores
 * the defaults when the instance is created and again from each AlbumSetting constructor.
 * Selection limits are not kept here but read from GlobalSpec.
 */
package com.ixtatix.platform.media.settings;

import com.ixtatix.platform.media.album.filter.Filter;
import com.ixtatix.platform.media.album.listener.OnCheckedListener;
import com.ixtatix.platform.media.album.listener.OnSelectedListener;
import com.ixtatix.platform.media.common.enums.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The album's settings, written by AlbumSetting and read by the album screens.
 */
public final class AlbumSpec {
    private static final AlbumSpec INSTANCE = new AlbumSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public List<Filter> filters;
    public int gridExpectedSize;
    public int spanCount;
    public float thumbnailScale;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    public int originalMaxSize;
    public OnCheckedListener onCheckedListener;

    private AlbumSpec() {
        reset();
    }

    public static AlbumSpec getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only code in this package can reset it; filters get a new list rather
     * than a cleared one, so a list handed out earlier is left as it was.
     */
    void reset() {
        mimeTypeSet = MimeType.ofImage();
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        countable = false;
        filters = new ArrayList<>();
        gridExpectedSize = 0;
        spanCount = 3;
        thumbnailScale = 0.5f;
        onSelectedListener = null;
        originalable = false;
        originalMaxSize = Integer.MAX_VALUE;
        onCheckedListener = null;
    }

    public boolean singleSelectionModeEnabled() {
        // Derived from GlobalSpec rather than stored: a maximum of exactly 1 turns it on, while 2
        // turns it off.
        return GlobalSpec.getInstance().maxSelectable == 1;
    }
}
