/*
 * Fluent builder over the shared AlbumSpec instance: the constructor resets every album setting to
 * its defaults, then each call overwrites one field and returns the builder. Because the spec is
 * shared, creating a second AlbumSetting wipes what the first one set.
 */
package com.ixtatix.platform.media.settings;

import com.ixtatix.platform.media.album.filter.Filter;
import com.ixtatix.platform.media.album.listener.OnCheckedListener;
import com.ixtatix.platform.media.album.listener.OnSelectedListener;
import com.ixtatix.platform.media.common.enums.MimeType;

import java.util.Set;

/**
 * Builds the album's settings into AlbumSpec, starting from its defaults.
 */
public class AlbumSetting {
    private final AlbumSpec mSpec = AlbumSpec.getInstance();

    /** mediaTypeExclusive: images and videos cannot be selected together. */
    public AlbumSetting(boolean mediaTypeExclusive) {
        // Reset runs first so values from an earlier picker launch in the same process do not
        // carry over.
        mSpec.reset();
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        mSpec.mimeTypeSet = mimeTypes;
        return this;
    }

    public AlbumSetting showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public AlbumSetting countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    public AlbumSetting addFilter(Filter filter) {
        // Filters accumulate; reset gave the spec a fresh list, so each filter added since the
        // constructor stays.
        mSpec.filters.add(filter);
        return this;
    }

    public AlbumSetting gridExpectedSize(int size) {
        mSpec.gridExpectedSize = size;
        return this;
    }

    public AlbumSetting thumbnailScale(float scale) {
        mSpec.thumbnailScale = scale;
        return this;
    }

    public AlbumSetting setOnSelectedListener(OnSelectedListener listener) {
        mSpec.onSelectedListener = listener;
        return this;
    }

    public AlbumSetting originalEnable(boolean enable) {
        mSpec.originalable = enable;
        return this;
    }

    /** In megabytes. */
    public AlbumSetting maxOriginalSize(int size) {
        // Stored without checks; until this is called the value stays at the reset default of
        // Integer.MAX_VALUE.
        mSpec.originalMaxSize = size;
        return this;
    }

    public AlbumSetting setOnCheckedListener(OnCheckedListener listener) {
        mSpec.onCheckedListener = listener;
        return this;
    }
}
