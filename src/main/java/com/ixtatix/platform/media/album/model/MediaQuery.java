/*
 * Builds a parameterised query over external media-store files. It keeps items whose size is above
 * zero and whose MIME type is in AlbumSpec's set, optionally limited to one bucket, and sorts them
 * newest first. The projection holds the columns that both MultiMedia.valueOf and AlbumCollection
 * read.
 */
package com.ixtatix.platform.media.album.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixtatix.platform.media.common.enums.MimeType;
import com.ixtatix.platform.media.settings.AlbumSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the media store for the media of the album's MIME types, newest first, optionally in
 * one bucket.
 */
final class MediaQuery {
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, "bucket_id", "bucket_display_name"};

    private MediaQuery() {
    }

    static Cursor query(ContentResolver resolver, String bucketId) {
        List<String> args = new ArrayList<>();
        // One ? placeholder is added per MIME type. With two types and a bucket, the selection
        // becomes "_size>0 AND mime_type IN (?,?) AND bucket_id=?" with three arguments in that
        // order.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND "
                + MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : AlbumSpec.getInstance().mimeTypeSet) {
            selection.append(args.isEmpty() ? "?" : ",?");
            args.add(type.getMimeTypeName());
        }
        selection.append(")");
        if (bucketId != null) {
            selection.append(" AND bucket_id=?");
            args.add(bucketId);
        }
        // ContentResolver.query may return null, and AlbumCollection checks for it. The descending
        // date order makes the first row of each bucket its newest.
        return resolver.query(QUERY_URI, PROJECTION, selection.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }
}
