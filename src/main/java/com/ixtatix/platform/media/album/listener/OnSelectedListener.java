package com.ixtatix.platform.media.album.listener;

import android.net.Uri;

import java.util.List;

/** Told the selection after each change. */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
