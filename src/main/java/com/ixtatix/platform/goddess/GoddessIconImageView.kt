package com.ixtatix.platform.goddess

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Avatar of a goddess-wall card (item_goddess); the grid loads the user's picture into it.
 */
class GoddessIconImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
