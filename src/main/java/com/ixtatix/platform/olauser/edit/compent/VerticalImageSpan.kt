/*
 * Sizes and draws an image span so that it sits in the vertical middle of the text line. getSize
 * widens the line's font metrics around the text's midpoint to fit the drawable, and draw offsets
 * the drawable to the middle of the space the line was given.
 */
package com.ixtatix.platform.olauser.edit.compent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan centred on the text line instead of sitting on its baseline.
 */
class VerticalImageSpan(context: Context, drawableRes: Int) : ImageSpan(context, drawableRes) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            // Midpoint between ascent and descent, both measured from the baseline: an ascent of
            // -30 and a descent of 10 give -10.
            val centre = font.ascent + (font.descent - font.ascent) / 2
            fm.ascent = centre - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centre + rect.height() / 2
            fm.bottom = fm.descent
        }
        // The width is rect.right, which equals the drawable's width when its bounds start at 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        // Centres the drawable within top and bottom: top 0, bottom 60 and a 40-pixel drawable
        // give an offset of 10.
        canvas.translate(x, (top + (bottom - top - d.bounds.height()) / 2).toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
