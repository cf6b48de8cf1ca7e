package com.ixtatix.platform.media.album.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's images. */
public interface ImageEngine {
    /** A square thumbnail of resize pixels (0: the view's size). */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);

    /** The whole image, fitted into the view. */
    void loadImage(Context context, ImageView imageView, Uri uri);
}
