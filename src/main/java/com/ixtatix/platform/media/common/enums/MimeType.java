/*
 * Describes each supported image and video format by its MIME type name and the file extensions
 * that identify it, and offers preset sets of these formats for the picker's settings. The static
 * helpers test a raw MIME string, while checkType matches a uri against one constant by asking the
 * resolver first and falling back to the path's extension.
 */
package com.ixtatix.platform.media.common.enums;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * The media types the picker knows, each with its MIME type name and file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    private final String mMimeTypeName;
    private final String[] mExtensions;

    /**
     * No extension is special; checkType tries each of them in the order listed.
     */
    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public String getMimeTypeName() {
        return mMimeTypeName;
    }

    public static boolean isImage(String mimeType) {
        // Any MIME string with the "image" prefix counts, including types outside this enum; null
        // gives false.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        // Calling equals on the constant's own name means a null argument returns false instead of
        // throwing.
        return GIF.mMimeTypeName.equals(mimeType);
    }

    /**
     * True when the resolver reports this MIME type for the uri, or, failing that, when the uri's
     * path ends with one of this type's extensions.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (mMimeTypeName.equals(resolver.getType(uri))) {
            return true;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        // Lower-casing makes the match ignore case, so a path ending in "/A.JPG" matches JPEG
        // through its "jpg" extension.
        path = path.toLowerCase(Locale.US);
        for (String extension : mExtensions) {
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
