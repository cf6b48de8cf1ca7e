/*
 * A Facebook LoginButton that takes its measured size straight from the parent's measure specs,
 * ignoring LoginButton's own sizing.
 */
package com.ixtatix.platform.login.thirdpart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.login.widget.LoginButton

class FacebookLoginButton : LoginButton {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * With a minimum of 0, an UNSPECIFIED spec measures 0. AT_MOST and EXACTLY take the spec size,
     * so wrap_content under an AT_MOST 300px spec measures 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = getDefaultSize(0, widthMeasureSpec)
        val heightSize = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }
}
