/*
 * Cancels the whole scope, and every coroutine launched in it, when the owner emits the chosen
 * event; the lifecycle observer stays registered afterward.
 */
package com.ixtatix.platform.base.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 运行在主线程的协程作用域；传入 lifecycleOwner 时，在指定的生命周期事件发生后自动取消
 */
open class ChannelScope : CoroutineScope {

    /**
     * Main.immediate skips redispatch when already on the main thread; SupervisorJob stops one
     * failed child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()

    constructor()

    constructor(lifecycleOwner: LifecycleOwner, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : this() {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (lifeEvent == event)
                    cancel()
            }
        })
    }
}
