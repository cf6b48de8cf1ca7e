/*
 * Resolves a uri to a filesystem path by querying its _data column. Document uris from the
 * downloads or media providers are rewritten into queries on the public downloads table or the
 * matching MediaStore collection, and other document uris give null. Plain content uris are
 * queried directly, file uris return their path, and any other scheme gives null.
 */
package com.ixtatix.platform.media.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a content, media-document, download-document or file uri.
 */
public class PathUtils {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number and appended to the public
                // downloads uri; an id that is not numeric makes parseLong throw.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            }
            if (isMediaDocument(uri)) {
                // A media document id has the form type:id, so "video:42" queries the video
                // collection for _id 42; any type other than video or audio falls to images.
                String[] split = docId.split(":");
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** The _data column of the first row the query returns, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every path out, including the early return
        // inside the block.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }
}
