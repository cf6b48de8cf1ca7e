/*
 * Describes one image or video by its store id, MIME type, byte size and pixel size, read from the
 * current cursor row or from a Parcel. Its content URI is derived from the id and from whether the
 * MIME type is an image. That URI alone defines equality and hash, so SelectedItemCollection can
 * match items read from separate cursors.
 */
package com.ixtatix.platform.media.common.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.ixtatix.platform.media.common.enums.MimeType;

/**
 * One image or video of the media store, read from a row of a media cursor.
 */
public class MultiMedia implements Parcelable {
    private final long mId;
    private final String mMimeType;
    private final Uri mUri;
    private final long mSize;
    private final int mWidth;
    private final int mHeight;

    private MultiMedia(long id, String mimeType, long size, int width, int height) {
        mId = id;
        mMimeType = mimeType;
        mSize = size;
        mWidth = width;
        mHeight = height;
        Uri contentUri = MimeType.isImage(mimeType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        mUri = ContentUris.withAppendedId(contentUri, id);
    }

    public static MultiMedia valueOf(Cursor cursor) {
        // Each column lookup throws if the cursor lacks that column, so the cursor needs
        // MediaQuery's projection columns.
        return new MultiMedia(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
    }

    public Uri getMediaUri() {
        return mUri;
    }

    public long getSize() {
        return mSize;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isImage() {
        return MimeType.isImage(mMimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mMimeType);
    }

    @Override
    public boolean equals(Object other) {
        // Two items with the same URI are equal even when their other fields differ, and hashCode
        // follows the same URI.
        return other instanceof MultiMedia && mUri.equals(((MultiMedia) other).mUri);
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URI is not written. createFromParcel calls the constructor, which derives it again
        // from the id and MIME type. The write order must match the reads in CREATOR.
        dest.writeLong(mId);
        dest.writeString(mMimeType);
        dest.writeLong(mSize);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    public static final Creator<MultiMedia> CREATOR = new Creator<MultiMedia>() {
        @Override
        public MultiMedia createFromParcel(Parcel in) {
            return new MultiMedia(in.readLong(), in.readString(), in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public MultiMedia[] newArray(int size) {
            return new MultiMedia[size];
        }
    };
}
