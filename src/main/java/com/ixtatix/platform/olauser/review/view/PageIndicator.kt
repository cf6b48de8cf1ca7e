/*
 * Draws a row of round dots that mirrors a ViewPager2's page count and current page. setViewPager
 * stores the pager, subscribes to page selection and to the adapter's changes, and draws once.
 * Each later redraw removes all dots and builds them again from the adapter's count.
 */
package com.ixtatix.platform.olauser.review.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * One dot per page of a ViewPager2; the current page's dot is white, the others grey.
 */
class PageIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var pager: ViewPager2? = null

    fun setViewPager(viewPager: ViewPager2) {
        pager = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = update()
        })
        // The adapter must be set before this call: without one nothing is observed here, and an
        // adapter set later is not watched.
        viewPager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = update()
        })
        update()
    }

    private fun update() {
        // With no pager or no adapter the count is 0 and the row stays empty.
        val count = pager?.adapter?.itemCount ?: 0
        // Dots are 8dp across with a 4dp margin on each side: at a density of 3 that is 24 pixels,
        // with 12 on each side.
        val size = (8 * resources.displayMetrics.density).toInt()
        removeAllViews()
        for (i in 0 until count) {
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (i == pager?.currentItem) 0xFFFFFFFF.toInt() else 0x88888888.toInt())
                }
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}
