/*
 * Tells when the soft keyboard opens or closes by comparing, on each layout pass, the height of
 * the window's visible frame with the height of the root view. Detection runs only between
 * attachKeyboardListeners and detachKeyboardListener. Only a change of state, not every layout, is
 * passed to the one registered KeyboardListener. isOpened holds the last state, so repeated
 * layouts in the same state report nothing.
 */
package com.ixtatix.platform.login.view.compent

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window

/**
 * 软盘 键盘事件处理，主要监听键盘的显示与隐藏状态
 */
class SoftKeyboardEventHandle(context: Activity, rootLayout: ViewGroup) {
    /**
     * 获取页面的 mRootLayout
     */
    private val mRootLayout: View

    /**
     * 获取软盘键布局高度
     */
    private var mKeyboardHeight = 0

    /**
     * 键盘是否打开的状态
     */
    private var isOpened = false

    /**
     * 软盘键盘状态监听器
     */
    private val mKeyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * 软盘键盘状态监听开关
     */
    private var keyboardListenersAttached = false

    /**
     * 软盘事件回调监听器
     */
    private var mKeyboardListener: KeyboardListener? = null

    /**
     * 设置软盘键盘事件回调监听器
     */
    fun setKeyboardListener(listener: KeyboardListener?) {
        // Replaces any earlier listener; with null, callbacks stop while the open state is still
        // tracked.
        mKeyboardListener = listener
    }

    /**
     * 软盘事件回调监听器，键盘的显示和键盘的隐藏
     */
    interface KeyboardListener {
        fun onShow()
        fun onHide()
    }

    /**
     * 监听软盘显示
     */
    fun onShowKeyboard() {
        if (mKeyboardListener != null) {
            mKeyboardListener!!.onShow()
        }
        // Calling this directly also marks the keyboard open, so the next shown layout will not
        // report it again.
        isOpened = true
    }

    /**
     * 监听软盘隐藏
     */
    fun onHideKeyboard() {
        if (mKeyboardListener != null) {
            mKeyboardListener!!.onHide()
        }
        isOpened = false
    }

    /**
     * 启动键盘状态监听器
     */
    fun attachKeyboardListeners() {
        // This flag keeps the same global layout listener from being added twice.
        if (keyboardListenersAttached) {
            return
        }
        mRootLayout.viewTreeObserver.addOnGlobalLayoutListener(mKeyboardLayoutListener)
        keyboardListenersAttached = true
    }

    fun detachKeyboardListener() {
        if (keyboardListenersAttached) {
            mRootLayout.viewTreeObserver.removeGlobalOnLayoutListener(mKeyboardLayoutListener)
            keyboardListenersAttached = false
        }
    }

    /**
     * 构造器传入参数
     */
    init {
        val window: Window = context.getWindow()
        val decorView: View = window.decorView
        // Only the content view carries the layout listener; the measuring inside it uses the
        // rootLayout argument.
        mRootLayout = decorView.findViewById<View>(android.R.id.content)
        mKeyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                rootLayout.getWindowVisibleDisplayFrame(r)
                val rootView = rootLayout.rootView
                val heightDiff = rootView.height - (r.bottom - r.top)
                // The system bars alone cover well under 15% of the root's height, a keyboard more.
                // So 63 px of bars on a 1920 px root means hidden, and both an 800 px keyboard and
                // a later, smaller 600 px one mean shown.
                if (heightDiff <= rootView.height * 0.15) { //软键盘隐藏
                    if (isOpened) {
                        onHideKeyboard()
                    }
                } else {
                    // Holds the last height difference in pixels; it is updated on every shown
                    // layout, even without a change of state.
                    mKeyboardHeight = heightDiff
                    if (!isOpened) {
                        onShowKeyboard()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "SoftKeyboardEventHandle"
    }
}
