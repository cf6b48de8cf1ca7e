package com.ixtatix.platform.base.event

import android.os.Handler
import android.os.Looper

/**
 * A Handler on the given looper for posting work; posted runnables can be removed again by the
 * same reference.
 */
class WeakHandler(looper: Looper) {
    private val handler = Handler(looper)

    fun post(r: Runnable?): Boolean = handler.post(r)

    fun postDelayed(r: Runnable?, delayMillis: Long): Boolean = handler.postDelayed(r, delayMillis)

    fun removeCallbacks(r: Runnable?) = handler.removeCallbacks(r)
}
