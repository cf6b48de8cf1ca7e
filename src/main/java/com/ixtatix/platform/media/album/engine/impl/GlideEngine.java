/*
 * Loads picker images with Glide. Thumbnails are center-cropped to fill the view, and full images
 * are fitted inside it.
 */
package com.ixtatix.platform.media.album.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixtatix.platform.media.album.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // A positive resize fixes the decoded size to a square of resize by resize pixels; 0
        // leaves Glide to size it to the view.
        RequestBuilder<?> request = Glide.with(context).load(uri).centerCrop();
        (resize > 0 ? request.override(resize, resize) : request).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).fitCenter().into(imageView);
    }
}
