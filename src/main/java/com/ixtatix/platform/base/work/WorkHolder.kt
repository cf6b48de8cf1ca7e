/*
 * Holds two nullable WeakHandler slots, both null until set.
 */
package com.ixtatix.platform.base.work

import com.ixtatix.platform.base.event.WeakHandler

 class WorkHolder {
    var mMainHandler: WeakHandler? = null
    var mWorkHandler: WeakHandler? = null

}
