/*
 * Holds one album row: an id, a cover URI, a name and a media count. It is built either from the
 * current cursor row, using the bucket_id, bucket_display_name, uri and count columns, or from a
 * Parcel. The album whose id equals ALBUM_ID_ALL stands for all media and is shown under a string
 * resource instead of its stored name.
 */
package com.ixtatix.platform.media.album.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtatix.platform.base.libcommon.R;

/**
 * One folder (bucket) of the media store, or the album of all media (id ALBUM_ID_ALL), read from a
 * row of the album cursor.
 */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    /**
     * This is not a media-store column; AlbumCollection fills it with the cover's content URI
     * string.
     */
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    private final String mId;
    private final Uri mCoverUri;
    private final String mDisplayName;
    private final long mCount;

    public Album(String id, Uri coverUri, String displayName, long count) {
        mId = id;
        mCoverUri = coverUri;
        mDisplayName = displayName;
        mCount = count;
    }

    public static Album valueOf(Cursor cursor) {
        // A null URI string, as in the all-media row when no media matched, leaves the cover null.
        String uri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
        return new Album(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                uri == null ? null : Uri.parse(uri),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public Uri getCoverUri() {
        return mCoverUri;
    }

    public long getCount() {
        return mCount;
    }

    public String getDisplayName(Context context) {
        // The all-media album takes its name from the user_gallery_image_all resource, whatever
        // name its row holds.
        return isAll() ? context.getString(R.string.user_gallery_image_all) : mDisplayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order createFromParcel reads them back. Changing one order
        // without the other mixes up the values.
        dest.writeString(mId);
        dest.writeParcelable(mCoverUri, 0);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so they are read in the order writeToParcel
            // wrote them: id, cover, name, count.
            return new Album(in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readString(),
                    in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
