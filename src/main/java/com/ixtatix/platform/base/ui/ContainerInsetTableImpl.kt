package com.ixtatix.platform.base.ui

import android.view.View

/**
 * Insets of a container view: kept and applied as the container's padding.
 */
class ContainerInsetTableImpl(private val view: View) : InsetTable {
    override fun setInset(left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(left, top, right, bottom)
    }

    override fun fitInset(): Boolean = true
}
