package com.ixtatix.platform.media.album.listener;

import com.ixtatix.platform.media.album.entity.Album;

/** Told the album the user picks from the album list. */
public interface AlbumSelectListener {
    void onAlbumSelect(Album album);
}
