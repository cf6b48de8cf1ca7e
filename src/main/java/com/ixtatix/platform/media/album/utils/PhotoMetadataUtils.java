/*
 * Converts a byte count to mebibytes; for example, 3145728 gives 3.0.
 */
package com.ixtatix.platform.media.album.utils;

public class PhotoMetadataUtils {
    public static float getSizeInMb(long sizeInBytes) {
        return sizeInBytes / 1024f / 1024f;
    }
}
