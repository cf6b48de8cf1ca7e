/*
 * Two pool codes. 0 is not used, so a zero value matches neither pool.
 */
package com.ixtatix.platform.base.data

object POOL_TYPE {
    /**
     * 1活跃用户；2不活跃用户；
     */
    const val ACTIVE = 1
    const val UNACTIVE = 2
}
