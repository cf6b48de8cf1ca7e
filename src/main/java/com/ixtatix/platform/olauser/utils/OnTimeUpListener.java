/*
 * Declares one no-argument callback, onTimeUp, for implementers.
 */
package com.ixtatix.platform.olauser.utils;

public interface OnTimeUpListener {
    void onTimeUp();
}
