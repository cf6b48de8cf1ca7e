package com.ixtatix.platform.media.common.entity;

/**
 * Where captured files are saved: public or app storage, the FileProvider authority and the
 * folder.
 */
public class SaveStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
