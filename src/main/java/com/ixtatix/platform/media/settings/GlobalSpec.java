/*
 * Process-wide holder for the picker's settings as public mutable fields, read by screens such as
 * the album preview. It has no reset, so values persist between launches in the same process. Its
 * defaults are all MIME types, a Glide-backed image engine and a selection limit of 1.
 */
package com.ixtatix.platform.media.settings;

import com.ixtatix.platform.media.album.engine.ImageEngine;
import com.ixtatix.platform.media.album.engine.impl.GlideEngine;
import com.ixtatix.platform.media.common.entity.SaveStrategy;
import com.ixtatix.platform.media.common.enums.MimeType;

import java.util.Set;

/**
 * The picker's settings, written by GlobalSetting.
 */
public final class GlobalSpec {
    private static final GlobalSpec INSTANCE = new GlobalSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public int defaultPosition;
    public boolean isCutscenes;
    public boolean isImageEdit;
    public AlbumSetting albumSetting;
    public CameraSetting cameraSetting;
    public SaveStrategy allStrategy;
    public SaveStrategy pictureStrategy;
    public SaveStrategy videoStrategy;
    public ImageEngine imageEngine = new GlideEngine();
    /** The most items selectable at once; the per-type maxima count only when above 0. */
    public int maxSelectable = 1;
    public int maxImageSelectable;
    public int maxVideoSelectable;

    private GlobalSpec() {
    }

    public static GlobalSpec getInstance() {
        return INSTANCE;
    }
}
