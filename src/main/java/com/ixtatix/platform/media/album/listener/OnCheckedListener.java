package com.ixtatix.platform.media.album.listener;

/** Told when the "original" box is switched. */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
