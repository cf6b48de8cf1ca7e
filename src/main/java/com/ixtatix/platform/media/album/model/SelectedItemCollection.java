/*
 * Keeps the selected media in order and records whether they are images, videos or both, as an int
 * type. The selection round-trips through a Bundle under STATE_SELECTION and
 * STATE_COLLECTION_TYPE, both for saved state and for getDataWithBundle. Items are matched by
 * MultiMedia.equals, which compares content URIs.
 */
package com.ixtatix.platform.media.album.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixtatix.platform.media.common.entity.MultiMedia;
import com.ixtatix.platform.media.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user has selected, in selection order, with the kind of media they are.
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;

    private final Context mContext;
    /**
     * Kept in selection order. asList hands out this list itself, so callers see it and can change
     * it.
     */
    private ArrayList<MultiMedia> mItems = new ArrayList<>();
    private int mCollectionType = COLLECTION_UNDEFINED;
    private boolean mAllowRepeat;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    /** Restores the selection from bundle (null: empty); allowRepeat lets one item be added twice. */
    public void onCreate(Bundle bundle, boolean allowRepeat) {
        mAllowRepeat = allowRepeat;
        if (bundle != null) {
            ArrayList<MultiMedia> items = bundle.getParcelableArrayList(STATE_SELECTION);
            overwrite(items, bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, mItems);
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    public void overwrite(ArrayList<MultiMedia> items, int collectionType) {
        // The given list is copied, so later changes to it do not reach the selection.
        mItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // An empty selection is always undefined, whatever type is passed. AlbumMediaAdapter
        // relies on this when it clears the selection with null.
        mCollectionType = mItems.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public boolean add(MultiMedia item) {
        // With repeats allowed, the same URI can appear several times and is counted each time.
        if (!mAllowRepeat && mItems.contains(item)) {
            return false;
        }
        mItems.add(item);
        int type = item.isImage() ? COLLECTION_IMAGE : COLLECTION_VIDEO;
        // For example, adding an image to an empty selection makes the type image, and then adding
        // a video makes it mixed.
        mCollectionType = mCollectionType == COLLECTION_UNDEFINED || mCollectionType == type ? type : COLLECTION_MIXED;
        return true;
    }

    public void remove(MultiMedia item) {
        // ArrayList.remove drops only the first equal entry. The type is reset only when the list
        // empties, so removing the video from an image-plus-video selection leaves it mixed.
        mItems.remove(item);
        if (mItems.isEmpty()) {
            mCollectionType = COLLECTION_UNDEFINED;
        }
    }

    public boolean isSelected(MultiMedia item) {
        return mItems.contains(item);
    }

    public int count() {
        return mItems.size();
    }

    public List<MultiMedia> asList() {
        return mItems;
    }

    public ArrayList<Uri> asListOfUri() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MultiMedia item : mItems) {
            uris.add(item.getMediaUri());
        }
        return uris;
    }

    public ArrayList<String> asListOfString() {
        ArrayList<String> paths = new ArrayList<>();
        for (MultiMedia item : mItems) {
            // Each path is looked up through PathUtils, one item at a time, in selection order.
            paths.add(PathUtils.getPath(mContext, item.getMediaUri()));
        }
        return paths;
    }
}
