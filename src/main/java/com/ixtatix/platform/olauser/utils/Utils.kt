/*
 * Text helpers for display strings: replaceEnterWithBlank flattens line breaks, and
 * replaceTextWithIcon lays an icon span over a given substring.
 */
package com.ixtatix.platform.olauser.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned

import com.ixtatix.platform.olauser.edit.compent.VerticalImageSpan

import java.util.regex.Pattern

object Utils {


    /**
     * Each run of one or more '\n' characters becomes a single space, so "a\n\nb" gives "a b". A
     * null value is returned unchanged.
     */
    fun replaceEnterWithBlank(value: String?): String? {
        var des = value
        if (value != null) {
            val p = Pattern.compile("\n+")
            des = p.matcher(value).replaceAll(" ")
        }
        return des
    }

    private fun replaceTextWithIcon(
        context: Context,
        commentStr: String,
        sb: SpannableString,
        text: String,
        drawableRes: Int
    ) {
        // Only the first match gets a span. The index is taken from commentStr, so sb must hold
        // the same text for the span range to line up.
        val textIndex = commentStr.indexOf(text)
        if (textIndex >= 0) {
            sb.setSpan(
                VerticalImageSpan(context, drawableRes),
                textIndex,
                textIndex + text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}
