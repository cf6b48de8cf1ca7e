/*
 * Binds the rows of an album cursor, as AlbumCollection builds them, to list items that show a
 * cover, a name and a media count. Tapping a row hands its Album to the AlbumSelectListener. The
 * cursor arrives through swapCursor, and each bind moves it to the row's position before
 * Album.valueOf reads it, so the cursor must stay open while the list shows it.
 */
package com.ixtatix.platform.media.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatix.platform.base.libcommon.R;
import com.ixtatix.platform.media.album.entity.Album;
import com.ixtatix.platform.media.album.listener.AlbumSelectListener;
import com.ixtatix.platform.media.settings.GlobalSpec;

/**
 * The album list: cover, name and media count of each row of the album cursor; a tap selects the
 * album.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private final Context mContext;
    private final AlbumSelectListener mListener;
    /**
     * Shown in place of the album's own name for the album of all media.
     */
    private final String mAllLabel;
    private Cursor mCursor;

    public AlbumAdapter(Context context, AlbumSelectListener listener, String allLabel) {
        mContext = context;
        mListener = listener;
        mAllLabel = allLabel;
    }

    /**
     * Replaces the cursor without closing the old one and redraws every row; null empties the
     * list.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so the list shows nothing rather than reading a closed
        // cursor.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.media_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        // Album.valueOf reads whatever row the cursor is on, so the cursor is positioned here
        // first.
        mCursor.moveToPosition(position);
        Album album = Album.valueOf(mCursor);
        holder.name.setText(album.isAll() ? mAllLabel : album.getDisplayName(mContext));
        holder.count.setText(String.valueOf(album.getCount()));
        // The all-media album has no cover when nothing matched the query, and then no image is
        // requested. A resize of 0 lets the engine size the thumbnail to the view.
        if (album.getCoverUri() != null) {
            GlobalSpec.getInstance().imageEngine.loadThumbnail(mContext, 0, holder.cover, album.getCoverUri());
        }
        holder.itemView.setOnClickListener(v -> mListener.onAlbumSelect(album));
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_cover);
            name = itemView.findViewById(R.id.album_name);
            count = itemView.findViewById(R.id.album_media_count);
        }
    }
}
