/*
 * Builds the album list by scanning all matching media once and grouping them by bucket into an
 * in-memory MatrixCursor. The cursor is handed to onAlbumLoadFinished on the calling thread.
 * onCreate must run first to set the context and callbacks. mLoadFinished blocks repeat loads
 * until restartLoadAlbums clears it, and onDestroy drops the callbacks so that later loads do
 * nothing.
 */
package com.ixtatix.platform.media.album.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtatix.platform.media.album.entity.Album;
import com.ixtatix.platform.media.common.entity.MultiMedia;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums: a cursor whose first row is the album of all media, then one row per
 * media-store folder (columns as Album.valueOf reads them).
 */
public class AlbumCollection {
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    /**
     * Held weakly so the collection does not keep the fragment's context alive.
     */
    private WeakReference<Context> mContext;
    private AlbumCallbacks mCallbacks;
    private int mCurrentSelection;
    /** Set once the albums are delivered; a load while it is set does nothing. */
    public boolean mLoadFinished;

    public interface AlbumCallbacks {
        void onAlbumLoadFinished(Cursor cursor);

        void onAlbumReset();
    }

    public void onCreate(Fragment fragment, AlbumCallbacks callbacks) {
        mContext = new WeakReference<>(fragment.requireContext());
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void loadAlbums() {
        Context context = mContext == null ? null : mContext.get();
        if (context == null || mCallbacks == null || mLoadFinished) {
            return;
        }
        MatrixCursor albums = new MatrixCursor(
                new String[]{Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT});
        // Insertion order is kept, so buckets appear in the order of their newest item in the
        // newest-first query.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        Cursor media = MediaQuery.query(context.getContentResolver(), null);
        if (media != null) {
            while (media.moveToNext()) {
                String uri = MultiMedia.valueOf(media).getMediaUri().toString();
                String bucketId = media.getString(media.getColumnIndexOrThrow(Album.COLUMN_ID));
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    // The row's columns follow the MatrixCursor's: id, name, cover URI, count. The
                    // first item seen in a bucket is its newest, so that item becomes the cover.
                    row = new Object[]{bucketId, media.getString(media.getColumnIndexOrThrow(Album.COLUMN_NAME)), uri, 0};
                    buckets.put(bucketId, row);
                }
                // For example, media in buckets A, B, A give row A with count 2 and row B with
                // count 1. These follow an all-media row with count 3 whose cover is A's first
                // item.
                row[3] = (Integer) row[3] + 1;
                if (allCover == null) {
                    allCover = uri;
                }
                total++;
            }
            media.close();
        }
        // The all-media row uses ALBUM_ID_ALL as both its id and its name; Album.getDisplayName
        // and AlbumAdapter replace that name. Its cover is null when nothing matched.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_ID_ALL, allCover, total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        mLoadFinished = true;
        mCallbacks.onAlbumLoadFinished(albums);
    }

    public void restartLoadAlbums() {
        // Callbacks receive onAlbumReset before the new cursor is delivered.
        mLoadFinished = false;
        if (mCallbacks != null) {
            mCallbacks.onAlbumReset();
        }
        loadAlbums();
    }

    public void onDestroy() {
        mCallbacks = null;
    }
}
