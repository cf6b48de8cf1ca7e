package com.ixtatix.platform.base.ui

/** A view that takes window insets from its container. */
interface InsetTable {
    fun setInset(left: Int, top: Int, right: Int, bottom: Int)

    /** Whether this view wants the insets. */
    fun fitInset(): Boolean
}
