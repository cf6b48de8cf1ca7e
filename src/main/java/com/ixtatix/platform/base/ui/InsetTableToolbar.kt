/*
 * Toolbar that takes part in the InsetTable contract, reporting through fitInset that it handles
 * insets and applying only the top inset, as a top margin, when setInset is called.
 */
package com.ixtatix.platform.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

class InsetTableToolbar : Toolbar, InsetTable {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun setInset(left: Int, top: Int, right: Int, bottom: Int) {
        // The parent must give this view MarginLayoutParams, or this cast throws. The left, right
        // and bottom values are not applied; only top becomes a margin.
        val param = layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = top
        // The margin change only takes effect after a new layout pass.
        requestLayout()
    }

    override fun fitInset(): Boolean {
        return true
    }
}
