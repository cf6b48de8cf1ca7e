/*
 * Supplies a possibly null lifecycle owner so LiveData can be observed without passing one.
 */
package com.ixtatix.platform.base.livedata

import androidx.lifecycle.LifecycleOwner

interface LifecycleOwnerProvider{
    val lifecycleOwner:LifecycleOwner?

}
