/*
 * Lets callers observe with an owner taken from the provider; a null observer, provider or owner
 * registers nothing.
 */
package com.ixtatix.platform.base.livedata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class ConfigurableLiveData<T>(private var lifecycleOwnerProvider: LifecycleOwnerProvider? = null) :
    MutableLiveData<T>() {

    fun observe(observer: Observer<T>?) {
        observer?.let { lifecycleOwnerProvider?.lifecycleOwner?.also { observe(it, observer) } }
    }

}
