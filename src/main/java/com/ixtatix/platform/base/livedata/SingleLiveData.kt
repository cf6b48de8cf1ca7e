/*
 * Wraps each observer in a one-shot wrapper stored in a map keyed by the original observer.
 * setValue arms every wrapper before dispatch, and a wrapper forwards one change then disarms, so
 * repeat dispatches of that value are dropped. Wrappers start disarmed, so an observer added after
 * a value is set does not receive it.
 */
package com.ixtatix.platform.base.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import java.util.HashMap

/**
 * 每次设置新值后，每个观察者只会收到一次回调
 */
class SingleLiveData<T>(provider: LifecycleOwnerProvider? = null) : ConfigurableLiveData<T>(provider) {
    companion object {
        private const val TAG = "SingleLiveData"
    }

    /**
     * Registering the same observer again replaces its entry.
     */
    private val observerWrapperMap = HashMap<Observer<in T>, ObserverWrapper>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerWrapper = ObserverWrapperAuto(owner, observer)
        observerWrapperMap[observer] = observerWrapper
        super.observe(owner, observerWrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observerWrapperMap[observer] = observerWrapper
        super.observeForever(observerWrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // A hit means the caller passed its original observer, and the stored wrapper is what
        // LiveData actually holds.
        observerWrapperMap[observer]?.also {
            observerWrapperMap.remove(observer)
            super.removeObserver(it)
        } ?: run {
            // LiveData itself passes the wrapper, e.g. when the owner is destroyed.
            observerWrapperMap.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    /**
     * Arming must come before super.setValue, which dispatches to active observers synchronously.
     */
    override fun setValue(t: T?) {
        resetHandleState()
        super.setValue(t)
    }

    /**
     * postValue later calls the overridden setValue on the main thread, so each observer receives
     * null once.
     */
    fun call() {
        postValue(null)
    }

    private fun resetHandleState() {
        for (observer in observerWrapperMap.keys) {
            observerWrapperMap[observer]?.run {
                setHandleState(true)
            }
        }
    }

    inner class ObserverWrapperAuto(private val owner: LifecycleOwner, observer: Observer<in T>) :
        ObserverWrapper(observer), LifecycleObserver {
        init {
            owner.lifecycle.addObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Drops the map entry so a destroyed owner's wrapper is no longer re-armed.
            observerWrapperMap.remove(observer)
            owner.lifecycle.removeObserver(this)
        }
    }

    open inner class ObserverWrapper(observer: Observer<in T>) : Observer<T> {

        private var handleState: Boolean = false
        protected var observer: Observer<in T> = observer

        override fun onChanged(t: T) {
            if (handleState) {
                handleState = false
                observer.onChanged(t)
            }
        }

        fun setHandleState(handleState: Boolean) {
            this.handleState = handleState
        }
    }
}
