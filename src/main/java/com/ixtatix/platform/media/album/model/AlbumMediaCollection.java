/*
 * Runs the media-store query for one album and hands the cursor straight to AlbumMediaCallbacks on
 * the calling thread, keeping no reference to it. onCreate supplies the context and callbacks.
 * onDestroy reports a reset and then detaches them.
 */
package com.ixtatix.platform.media.album.model;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.ixtatix.platform.media.album.entity.Album;

import java.lang.ref.WeakReference;

/**
 * Loads the media of one album as a cursor that MultiMedia.valueOf reads.
 */
public class AlbumMediaCollection {
    private WeakReference<Context> mContext;
    private AlbumMediaCallbacks mCallbacks;

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        mContext = new WeakReference<>(context);
        mCallbacks = callbacks;
    }

    /** Does nothing before onCreate or after onDestroy. */
    public void load(Album target) {
        Context context = mContext == null ? null : mContext.get();
        if (context == null || mCallbacks == null || target == null) {
            return;
        }
        // The all-media album queries without a bucket restriction; any other album is restricted
        // to its own id.
        mCallbacks.onAlbumMediaLoad(MediaQuery.query(context.getContentResolver(), target.isAll() ? null : target.getId()));
    }

    public void onDestroy() {
        if (mCallbacks != null) {
            // The reset is reported before the callbacks are dropped, so a second onDestroy
            // reports nothing.
            mCallbacks.onAlbumMediaReset();
        }
        mCallbacks = null;
    }
}
