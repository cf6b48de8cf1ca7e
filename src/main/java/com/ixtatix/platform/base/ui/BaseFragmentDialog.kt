package com.ixtatix.platform.base.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments; the helpers size and place the dialog window, and are called
 * from onCreateView.
 */
open class BaseFragmentDialog : DialogFragment() {

    /** A sheet along the bottom of the screen, full width. */
    fun setWindowFullOrStatusBar() {
        setWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    /** The whole screen. */
    fun setWindowFullOrStatusBarMatchParent() {
        setWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
    }

    /** Full width, in the middle of the screen. */
    fun setStatusBarCenter() {
        setWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    private fun setWindow(width: Int, height: Int, gravity: Int) {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setLayout(width, height)
            setGravity(gravity)
        }
    }
}
