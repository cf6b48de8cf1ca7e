/*
 * Instances are made only through Builder, from newBuilder. getItemOffsets reserves a gap right of
 * and below each cell, and onDraw reuses the same method so dividers are painted exactly in those
 * gaps. Offsets come from the adapter position and item count, taking cells as filling rows left
 * to right, spanCount at a time.
 */
package com.ixtatix.platform.base.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers between the cells of a grid of spanCount columns: the horizontal divider below each
 * row, the vertical one right of each column. With includeEdge the last row and column get one
 * too.
 */
class GridItemDecoration private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child being removed has no adapter position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val span = builder.spanCount
        // Example: spanCount 3, position 5: 5 % 3 = 2, which is span - 1, so it is in the last
        // column.
        val lastColumn = position % span == span - 1
        // Example: 7 items, spanCount 3: the last row is 6 / 3 = 2, so position 6 is in it and
        // position 3 (row 1) is not.
        val lastRow = position / span == (count - 1) / span
        outRect.set(0, 0,
            if (!lastColumn || builder.verticalEdge) builder.verticalSize else 0,
            if (!lastRow || builder.horizontalEdge) builder.horizontalSize else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val offsets = Rect()
            // Recomputing the offsets makes each divider match the gap its child reserved.
            getItemOffsets(offsets, child, parent, state)
            if (offsets.bottom > 0) {
                builder.horizontalDivider?.apply {
                    // The horizontal divider runs on under the right gap too, so the corner where
                    // both gaps meet is filled.
                    setBounds(child.left, child.bottom, child.right + offsets.right, child.bottom + offsets.bottom)
                    draw(c)
                }
            }
            if (offsets.right > 0) {
                builder.verticalDivider?.apply {
                    setBounds(child.right, child.top, child.right + offsets.right, child.bottom)
                    draw(c)
                }
            }
        }
    }

    class Builder {
        internal var spanCount = 1
        internal var horizontalDivider: Drawable? = null
        internal var horizontalSize = 0
        internal var horizontalEdge = false
        internal var verticalDivider: Drawable? = null
        internal var verticalSize = 0
        internal var verticalEdge = false

        /**
         * Clamped to at least 1, so the % and / in getItemOffsets never divide by zero.
         */
        fun spanCount(count: Int) = apply { spanCount = maxOf(1, count) }

        fun horizontalDivider(divider: Drawable, size: Int, includeEdge: Boolean) = apply {
            horizontalDivider = divider
            horizontalSize = size
            horizontalEdge = includeEdge
        }

        fun verticalDivider(divider: Drawable, size: Int, includeEdge: Boolean) = apply {
            verticalDivider = divider
            verticalSize = size
            verticalEdge = includeEdge
        }

        fun build() = GridItemDecoration(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
