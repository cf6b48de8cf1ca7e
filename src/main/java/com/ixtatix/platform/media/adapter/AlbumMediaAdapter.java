/*
 * Shows one album's media cursor as a grid of square cells and keeps each cell's check box in step
 * with a shared SelectedItemCollection. A tap on a thumbnail goes to the OnMediaClickListener. A
 * tap on a check box runs toggle, which either removes the item or, when the filters and the limit
 * allow it, adds it; toggle then redraws the grid and tells the CheckStateListener. The cursor
 * from swapCursor is read row by row during binding and must stay open while it is shown.
 */
package com.ixtatix.platform.media.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtatix.platform.base.libcommon.R;
import com.ixtatix.platform.media.album.entity.Album;
import com.ixtatix.platform.media.album.filter.Filter;
import com.ixtatix.platform.media.album.model.SelectedItemCollection;
import com.ixtatix.platform.media.common.entity.MultiMedia;
import com.ixtatix.platform.media.common.widget.IncapableDialog;
import com.ixtatix.platform.media.settings.AlbumSpec;
import com.ixtatix.platform.media.settings.GlobalSpec;

/**
 * The media grid of one album. A tap on a thumbnail opens it (OnMediaClickListener); the check box
 * selects it into the SelectedItemCollection, replacing the selection in single-selection mode.
 */
public class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.MediaViewHolder> {
    private final Context mContext;
    private final SelectedItemCollection mSelectedCollection;
    /**
     * Read for its width and span count, so that each cell is a square one column wide.
     */
    private final RecyclerView mRecyclerView;
    private Cursor mCursor;
    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, MultiMedia item, int adapterPosition);
    }

    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedCollection, RecyclerView recyclerView) {
        mContext = context;
        mSelectedCollection = selectedCollection;
        mRecyclerView = recyclerView;
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.media_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        mCursor.moveToPosition(position);
        MultiMedia item = MultiMedia.valueOf(mCursor);
        // The cell height is set to its width so cells stay square. For example, a 1080-pixel list
        // with 4 columns gives 270-pixel cells, and a thumbnailScale of 0.5 decodes thumbnails at
        // 135 pixels.
        int size = cellSize();
        holder.itemView.getLayoutParams().height = size;
        GlobalSpec.getInstance().imageEngine.loadThumbnail(mContext,
                (int) (size * AlbumSpec.getInstance().thumbnailScale), holder.thumbnail, item.getMediaUri());
        // The check state is taken from the selection on every bind because holders are reused
        // across rows.
        holder.check.setChecked(mSelectedCollection.isSelected(item));
        holder.thumbnail.setOnClickListener(v -> {
            if (mOnMediaClickListener != null) {
                mOnMediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
            }
        });
        holder.check.setOnClickListener(v -> toggle(item));
    }

    private int cellSize() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one column.
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        // Before the first layout the list's width is 0, so the screen width is used instead.
        int width = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth()
                : mContext.getResources().getDisplayMetrics().widthPixels;
        return width / span;
    }

    private void toggle(MultiMedia item) {
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
        } else {
            String refused = refuse(item);
            if (refused != null) {
                // The context is cast to FragmentActivity to show the dialog, so the adapter must
                // be built with such an activity.
                IncapableDialog.newInstance("", refused).show(
                        ((FragmentActivity) mContext).getSupportFragmentManager(), IncapableDialog.class.getName());
                // The check box flipped itself when tapped. Redrawing rebinds it from the
                // selection, which the refusal left unchanged, so the box turns back off.
                notifyDataSetChanged();
                return;
            }
            if (AlbumSpec.getInstance().singleSelectionModeEnabled()) {
                // In single-selection mode the selection is emptied first, so the new item
                // replaces the old one.
                mSelectedCollection.overwrite(null, SelectedItemCollection.COLLECTION_UNDEFINED);
            }
            mSelectedCollection.add(item);
        }
        // Every cell is redrawn, not just this one, because in single-selection mode the
        // previously checked cell changes too.
        notifyDataSetChanged();
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    /** Why the item cannot be added (a filter, or the maximum reached), or null. */
    private String refuse(MultiMedia item) {
        // The first filter that gives a reason wins, and later filters are not asked.
        for (Filter filter : AlbumSpec.getInstance().filters) {
            String cause = filter.filter(mContext, item);
            if (cause != null) {
                return cause;
            }
        }
        int max = GlobalSpec.getInstance().maxSelectable;
        // The limit applies only when several selections are allowed. With maxSelectable 9 and 9
        // items already chosen, a tenth item is refused with the error_over_count text.
        if (!AlbumSpec.getInstance().singleSelectionModeEnabled() && mSelectedCollection.count() >= max) {
            return mContext.getString(R.string.error_over_count, max);
        }
        return null;
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final CheckBox check;

        MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_thumbnail);
            check = itemView.findViewById(R.id.check_view);
        }
    }
}
