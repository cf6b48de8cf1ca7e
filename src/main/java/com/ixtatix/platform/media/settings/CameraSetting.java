package com.ixtatix.platform.media.settings;

import com.ixtatix.platform.media.common.enums.MimeType;

import java.util.Set;

/**
 * The camera's settings: what it may capture and how long a recording lasts, in milliseconds.
 */
public class CameraSetting {
    public Set<MimeType> mimeTypeSet;
    public int duration;
    public int minDuration;

    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        mimeTypeSet = mimeTypes;
        return this;
    }

    public CameraSetting duration(int duration) {
        this.duration = duration;
        return this;
    }

    public CameraSetting minDuration(int minDuration) {
        this.minDuration = minDuration;
        return this;
    }
}
