package com.ixtatix.platform.olauser.edit.compent

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Insets every grid cell by the given left, top, right and bottom pixels, plus space pixels on
 * each side.
 */
class GridItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left + space, top + space, right + space, bottom + space)
    }
}
