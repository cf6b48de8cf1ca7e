package com.ixtatix.platform.base.ui

import android.content.Context
import android.util.AttributeSet
import com.ixtatix.platform.ui.match.InsetableFrameLayout

/** A FrameLayout that passes window insets to its InsetTable children. */
class InsetTableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InsetableFrameLayout(context, attrs)
